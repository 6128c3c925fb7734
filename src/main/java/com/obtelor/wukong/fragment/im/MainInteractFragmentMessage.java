/*
 * Shows the interaction tab's message page: a status bar for the IM connection, four event entry
 * buttons and an embedded recent-contacts list with customer-service sessions. The constructor and
 * initBundle fix the container id and tab, loadRealLayout inflates the tab's layout, and onInit
 * then finds the views, adds the list, subscribes to the end-of-service event and registers the
 * NIM status observers, which onDestroy removes. The shared `fragment` field is how event-bus and
 * presenter callbacks drop entries from the list. The P2P contact id -7777 is the placeholder
 * session this class creates when the presenter reports no customer service, and it is replaced
 * once one is assigned.
 */
package com.obtelor.wukong.fragment.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.calberia.modular.reminder.ReminderManager;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.AccountLoginActivity;
import com.obtelor.wukong.activity.MainInteractEventActivity;
import com.obtelor.wukong.base.ActivityManagerFragment;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.enum_tab.MainInteractEventTab;
import com.obtelor.wukong.mPresenter.MainInteractFragmentMessagePresenter;
import com.obtelor.wukong.mPresenter.impl.MainInteractFragmentMessagePresenterImpl;
import com.obtelor.wukong.mView.MainInteractFragmentMessageView;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nim.login.LogoutHelper;
import com.obtelor.wukong.nim.session.SessionHelper;
import com.netease.nim.uikit.communal.extension.GuessAttachment;
import com.netease.nim.uikit.communal.extension.ImShareAttachment;
import com.netease.nim.uikit.communal.extension.SnapChatAttachment;
import com.netease.nim.uikit.communal.extension.StickerAttachment;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.nim.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 互动-消息
 * 直接集成最近会话功能
 */
public class MainInteractFragmentMessage extends MainInteractFragmentBase<MainInteractFragmentMessagePresenter> implements MainInteractFragmentMessageView {

    /**
     * Recent-contacts list that the host activity's addFragment returns. It stays null until
     * onInit runs, which is why the event-bus handler checks it before use.
     */
    private RecentContactsFragment fragment;

    private TextView eventMatterCount;
    private LinearLayout eventSubscribe, eventCollect, eventMatter, eventFollow;

    /**
     * 通知提示栏
     */
    private View notifyBar;
    private TextView notifyBarText;
    private List<OnlineClient> onlineClients;

    private static final String TAG = "InteractFragmentMessage";
    private static final String ARG_PARAMETER = "ARG_PARAMETER";

    /**
     * Tab read back from the arguments in initBundle. loadRealLayout inflates its layoutId and
     * skips inflation while it is null.
     */
    private InteractTab mMainInteractTab;

    /**
     * The tab travels only in the arguments bundle. The container id still comes from the
     * constructor's INTERACT_SESSION default unless setmMainInteractTab is called.
     */
    public static MainInteractFragmentMessage newInstance(InteractTab mainInteractTab) {

        MainInteractFragmentMessage fragmentInteractMessage = new MainInteractFragmentMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PARAMETER, mainInteractTab);
        fragmentInteractMessage.setArguments(bundle);
        return fragmentInteractMessage;
    }

    @Override
    protected MainInteractFragmentMessagePresenter initInjector() {
        return new MainInteractFragmentMessagePresenterImpl();
    }

    public MainInteractFragmentMessage() {
        this.setContainerId(InteractTab.INTERACT_SESSION.fragmentId);
    }

    /**
     * Changes only the container id. mMainInteractTab is still taken from the arguments.
     */
    public void setmMainInteractTab(InteractTab interactTab) {
        this.setContainerId(interactTab.fragmentId);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mMainInteractTab = (InteractTab) getArguments().getSerializable(ARG_PARAMETER);
    }

    @Override
    protected void initView(View parentView) {
        Log.i(TAG, "initView: ------------------");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    public void onDestroy() {
        // Passes false with the same observer instances that onInit registered, so NIM stops
        // delivering to this fragment before it is destroyed.
        registerObservers(false);
        super.onDestroy();
    }

    /**
     * 注册其他客户端与在线状态的观察者
     *
     * @param register true 注册，false 注销
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
        }

    };

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {

            // Codes for which wontAutoLogin() is true fall through with the bar left as it was.
            // Otherwise the four reconnect states show the bar with their message, and any other
            // code (for example LOGINED) hides it.
            if (!code.wontAutoLogin()) {
                if (code == StatusCode.NET_BROKEN) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText(R.string.net_broken);
                } else if (code == StatusCode.UNLOGIN) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText(R.string.nim_status_unlogin);
                } else if (code == StatusCode.CONNECTING) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText(R.string.nim_status_connecting);
                } else if (code == StatusCode.LOGINING) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText(R.string.nim_status_logining);
                } else {
                    notifyBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Blanks both saved tokens first, then shows the login-failed toast only for PWD_ERROR and
     * logs any other code as a kick, and in both cases logs out.
     */
    private void kickOut(StatusCode code) {
        Preferences.saveUserToken("");
        Preferences.saveUserTokenJWT("");

        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            ToastHelper.showToast(getActivity(), R.string.login_failed);
        } else {
            LogUtil.i("Auth", "Kicked!");
        }
        onLogout();
    }

    private void onLogout() {
        // Logs out of NIM before opening the login page and finishing the host activity.
        LogoutHelper.logout();

        // 回到登录页面
        AccountLoginActivity.start(getActivity(), true);

        getActivity().finish();
    }


    /**
     * 互动事件入口点击
     */
    private View.OnClickListener eventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeat clicks that SingleClickUtil rejects are dropped. Each view id then opens the
            // event activity on the matching MainInteractEventTab, and any unknown id does
            // nothing.
            if (!SingleClickUtil.isSingleClick(v)) return;

            switch (v.getId()) {
                case R.id.main_interact_message_event_collect:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_COLLECT));
                    break;
                case R.id.main_interact_message_event_follow:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_FOLLOW));
                    break;
                case R.id.main_interact_message_event_matter:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_MATTER));
                    break;
                case R.id.main_interact_message_event_subscribe:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_SUBSCRIBE));
                    break;
            }
        }
    };

    @Override
    protected void onInit() {
        Log.i(TAG, "onInit: ------------------");

        // findViews must run first. userStatusObserver writes to notifyBar, and registering
        // observers before the views exist could deliver a status into null fields.
        findViews();
        addRecentContactsFragment();
        initEventAction();
        registerObservers(true);
    }

    private void initEventAction() {
        // Bound to this fragment as lifecycle owner, so delivery follows the fragment's lifecycle.
        // The payload is the account whose service ended.
        LiveEventBus.get("EVENT_SERVICE_COMPLETE_SERVICE", String.class).observe(this, new android.arch.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String account) {
                //结束服务，就是清理会话。
                RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact(account, SessionTypeEnum.P2P);
                // If no P2P recent contact exists for that account, nothing is cleared and the
                // customer-service check is not repeated.
                if (contact != null) {
                    if (fragment != null) {
                        fragment.clearRecentContact(contact);
                    }
                    if (mPresenter != null) {
                        mPresenter.checkMyCustomerService();
                    }
                }
            }
        });
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * Needs the layout that loadRealLayout inflated, because getView() is dereferenced for every
     * lookup. The bar starts hidden until a status event shows it.
     */
    private void findViews() {
        eventSubscribe = getView().findViewById(R.id.main_interact_message_event_subscribe);
        eventCollect = getView().findViewById(R.id.main_interact_message_event_collect);
        eventMatter = getView().findViewById(R.id.main_interact_message_event_matter);
        eventFollow = getView().findViewById(R.id.main_interact_message_event_follow);
        eventMatterCount = getView().findViewById(R.id.main_interact_message_event_matter_count);
        notifyBar = getView().findViewById(R.id.status_notify_bar);
        notifyBarText = getView().findViewById(R.id.status_desc_label);
        notifyBar.setVisibility(View.GONE);

        // Called directly so the click listeners attach to the four entry views just assigned,
        // which would still be null before this point.
        onFragmentFirstVisible();
    }

    @Override
    protected boolean loadRealLayout() {
        // removeAllViewsInLayout clears the old children without a layout pass. Then inflate with
        // the root as parent adds the tab layout and returns that same root. The result is true
        // whenever a root view exists, even when the tab is null and nothing is inflated.
        ViewGroup view = (ViewGroup) getView();
        if (view != null && mMainInteractTab != null) {
            view.removeAllViewsInLayout();
            view = (ViewGroup) View.inflate(view.getContext(), mMainInteractTab.layoutId, view);
        }
        return view != null;
    }

    @Override
    protected void onFragmentFirstVisible() {
        eventSubscribe.setOnClickListener(eventClickListener);
        eventCollect.setOnClickListener(eventClickListener);
        eventMatter.setOnClickListener(eventClickListener);
        eventFollow.setOnClickListener(eventClickListener);
    }

    /**
     * 将最近会话列表添加到容器
     */
    private void addRecentContactsFragment() {
        fragment = new RecentContactsFragment();
        fragment.setContainerId(R.id.messages_fragment);

        // The host must be an ActivityManagerFragment or the cast throws. The field takes the
        // instance addFragment returns, and the callback is set on that instance.
        fragment = (RecentContactsFragment) ((ActivityManagerFragment) getActivity()).addFragment(fragment);
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                AccountInfo accountInfo = AccountHolder.readCurrentAccount();
                // An invite user id above zero, for example 52, becomes account "52" and gets a
                // "我的销售专员" entry. A null or non-positive id clears the invite account instead.
                if (accountInfo != null && accountInfo.getInviteUserId() != null && 0 < accountInfo.getInviteUserId()) {
                    String account = String.valueOf(accountInfo.getInviteUserId());
                    NimUIKit.setMineInviteAccount(account);
                    ChatUtil.initEmptyMessage(getActivity(), account, "我的销售专员", false, false);
                } else {
                    NimUIKit.setMineInviteAccount(null);
                }
                // The "1000" system-message entry is added on every load, and afterwards the
                // customer-service check runs. Its result arrives in
                // checkMyCustomerServiceSuccess.
                ChatUtil.initEmptyMessage(getActivity(), "1000", "系统消息", false, false);
                mPresenter.checkMyCustomerService();
            }

            @Override
            public void onUnreadCountChange(int unreadCOunt) {
                // Forwards the list's total unread count to the reminder manager, which keeps the
                // tab badge in step.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCOunt);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                switch (recent.getSessionType()) {
                    case P2P:
                        // Tapping the -7777 placeholder opens no chat. It asks the presenter to
                        // match a service, and the answer comes back in mateCustomerService.
                        if (recent.getContactId().equals("-7777")) {
                            mPresenter.mateCustomerService();
                        } else {
                            SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        }
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    case SUPER_TEAM:
                        ToastHelper.showToast(getActivity(), "超大群开发者按需实现");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Gives list preview text for the custom attachment types. Guess and share
                // attachments use their own description or title, sticker and snap-chat use fixed
                // labels, and any other type yields null.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                }

                if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                }

                if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                }

                if (attachment instanceof ImShareAttachment) {
                    return ((ImShareAttachment) attachment).getTitle();
                }

                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Loads the contact's latest message by uuid with the blocking query, so this runs
                // synchronously on the caller's thread.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    // Preference order: the message content, then a non-empty "content" entry in
                    // the remote extension, then a text chosen by the extension's "type".
                    if (!StringUtils.isNullOrEmpty(msg.getContent())) {
                        return msg.getContent();
                    }
                    Map<String, Object> msgExtension = msg.getRemoteExtension();
                    if (msgExtension != null && !msgExtension.isEmpty()) {
                        if (msgExtension.containsKey("content") && !StringUtils.isNullOrEmpty(msgExtension.get("content").toString())) {
                            return msgExtension.get("content").toString();
                        }
                        if (msgExtension.containsKey("type")) {
                            // A type that does not parse stays -1, matches no case and ends in
                            // null. For example, an extension of {"type":"105"} with empty content
                            // yields "优惠券待领取".
                            int type = -1;

                            try {
                                type = Integer.parseInt(msgExtension.get("type").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            switch (type) {
                                case 101:
                                    return "您收到一条客服评价";
                                case 102:
                                    return "您收到一条服务评价";
                                case 103:
                                    return "您的需求表已成功提交";
                                case 104:
                                    return "您的需求表已查看";
                                case 105:
                                    return "优惠券待领取";
                                case 106:
                                    return "已领取优惠券";
                                case 107:
                                    return "请对本次服务做出评价";
                                case 108:
                                    return "请对本次服务做出评价";
                                case 109:
                                    return "感谢您对本次服务做出评价";
                                case 110:
                                    return "您驳回了本次评价";
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void getFail(String errorMessage) {

    }

    @Override
    public void checkMyCustomerServiceSuccess(@Nullable CustomerService customerService) {
        // With no service assigned, the -7777 "官方客服" placeholder session is created, and tapping
        // it later triggers matching.
        if (customerService == null) {
            ChatUtil.initEmptyMessage(getActivity(), "-7777", "官方客服", false, true);
        } else {

            // Once a service exists, the placeholder's recent contact, its chat history and its
            // list row are all removed. This leaves only the real service's session.
            RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact("-7777", SessionTypeEnum.P2P);
            if (recentContact != null) {
                //清空聊天记录
                NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());
                fragment.clearRecentContact(recentContact);
            }

            // The service id, for example 88, becomes account "88". That account is recorded as
            // the customer-service account and given an empty session under the service's name.
            NimUIKit.setCustomerServiceAccount(String.valueOf(customerService.getId()));
            ChatUtil.initEmptyMessage(getActivity(), String.valueOf(customerService.getId()), customerService.getName(), false, false);
        }
    }

    @Override
    public void mateCustomerService(@Nullable CustomerService customerService) {
        // A null result leaves the placeholder untouched. Otherwise the placeholder is removed the
        // same way as in checkMyCustomerServiceSuccess, and the matched service's session is
        // created with the fixed name "官方客服" and the fourth flag set to true.
        if (customerService != null) {
            RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact("-7777", SessionTypeEnum.P2P);
            if (recentContact != null) {
                //清空聊天记录
                NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());
                fragment.clearRecentContact(recentContact);
            }

            NimUIKit.setCustomerServiceAccount(String.valueOf(customerService.getId()));
            ChatUtil.initEmptyMessage(getActivity(), String.valueOf(customerService.getId()), "官方客服", true, false);
        }
    }


}
