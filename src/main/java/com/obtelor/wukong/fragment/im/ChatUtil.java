/*
 * Makes sure a one-to-one NIM chat with an account exists in the recent-contact list, tags it,
 * makes the account a friend, and can open the chat. initEmptyMessage either creates an empty
 * recent contact or retags the existing one. It then hands off to addFriend, which sets the friend
 * alias to the given user name, either directly or after a direct-add request succeeds. The SDK
 * calls are made without waiting for their results.
 */
package com.obtelor.wukong.fragment.im;

import android.content.Context;

import com.obtelor.wukong.nim.session.SessionHelper;
import com.netease.nim.uikit.nim.common.CommonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

/**
 *          聊天工具类
 */
public class ChatUtil {
    /**
     * skipAddFriend only takes effect when no recent contact exists yet; an existing contact
     * always goes through addFriend. The session opens last, whichever branch ran.
     */
    public static void initEmptyMessage(final Context context, final String account, final String userName, final boolean openSession, final boolean skipAddFriend) {
        RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(account, SessionTypeEnum.P2P);
        if (recentContact == null) {
            // tag 1: pinned recent contact
            NIMClient.getService(MsgService.class).createEmptyRecentContact(account, SessionTypeEnum.P2P, 1L, System.currentTimeMillis(), true);
            if (!skipAddFriend) {
                addFriend(account, userName);
            }
        } else {
            // An existing contact gets the same tag value 1L as a newly created one, and
            // updateRecentAndNotify saves it so listeners see the change.
            CommonUtil.addTag(recentContact, 1L);
            NIMClient.getService(MsgService.class).updateRecentAndNotify(recentContact);
            addFriend(account, userName);
        }

        if (openSession) {
            SessionHelper.startP2PSession(context, account);
        }
    }

    /**
     * If the account is already a friend, only the alias is updated. Otherwise the alias is set
     * inside onSuccess, because it can apply only after the add request has gone through. On
     * failure or exception nothing is done, so no alias is set.
     */
    private static void addFriend(final String account, final String userName) {
        if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
            Map<FriendFieldEnum, Object> fieldEnumObjectHashMap = new HashMap<>();
            fieldEnumObjectHashMap.put(FriendFieldEnum.ALIAS, userName);
            NIMClient.getService(FriendService.class).updateFriendFields(account, fieldEnumObjectHashMap);
        }else{
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, VerifyType.DIRECT_ADD)).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Map<FriendFieldEnum, Object> fieldEnumObjectHashMap1 = new HashMap<>();
                    fieldEnumObjectHashMap1.put(FriendFieldEnum.ALIAS, userName);
                    NIMClient.getService(FriendService.class).updateFriendFields(account, fieldEnumObjectHashMap1);
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
    }

}
