/*
 * String keys for chat events on a live event bus, mostly request and result pairs for checking
 * contract and input state, plus a key asking for the account info to be refreshed. Each value
 * equals its constant name.
 */
package com.king.unit.plugin.live_event_bus;

public class LiveEventBusUtil {

    /**
     * 聊天
     */
    /*是否已签约的请求 */
    public static final String CHAT_CHECK_CONTRACT_STATE_REQUEST = "CHAT_CHECK_CONTRACT_STATE_REQUEST";

    /**
     * Paired with the contract-state request above.
     */
    public static final String CHAT_CHECK_CONTRACT_STATE_RESULT = "CHAT_CHECK_CONTRACT_STATE_RESULT";

    public static final String CHAT_CHECK_CONTRACT_STATE_REJECT = "CHAT_CHECK_CONTRACT_STATE_REJECT";

    public static final String CHAT_CHECK_CONTRACT_PUSH_SUCCESS = "CHAT_CHECK_CONTRACT_PUSH_SUCCESS";

    /*签约输入请求*/
    public static final String CHAT_CHECK_CONTRACT_INPUT_REQUEST = "CHAT_CHECK_CONTRACT_INPUT_REQUEST";


    /*是否可输入 */
    public static final String CHAT_CHECK_INPUT_STATE_REQUEST = "CHAT_CHECK_INPUT_STATE_REQUEST";

    public static final String CHAT_CHECK_INPUT_STATE_RESULT = "CHAT_CHECK_INPUT_STATE_RESULT";



    /**
     * 刷新用户账户信息
     */
    public static final  String UPDATE_ACCOUNT_INFO = "UPDATE_ACCOUNT_INFO";




}
