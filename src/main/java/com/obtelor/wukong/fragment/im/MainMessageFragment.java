/*
 * Builds the message tab: a header with an orders button and four event shortcuts, a horizontal
 * strip of service items, a connection-status bar, and an embedded RecentContactsFragment that
 * lists chat sessions. Once the view is ready, onLazyAfterView registers the online-status
 * observer, looks up the views, attaches the session list, subscribes to the completed-service
 * event and asks the presenter for the service list. Presenter results come back through the
 * MainMessageFragmentView callbacks, which fill the strip or swap the customer-service session in
 * the list. The fragment's field is shared by the session-list callbacks and those presenter
 * callbacks. onResume and onPause switch the SDK's chatting account, depending on whether this
 * instance is the message tab.
 */
package com.obtelor.wukong.fragment.im;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.calberia.modular.reminder.ReminderManager;
import com.module.resource.base.widget.StickyNestedScrollView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.MainInteractEventActivity;
import com.obtelor.wukong.activity.ServiceDemandInfoActivity;
import com.obtelor.wukong.activity.ServiceOrdersArrayActivity;
import com.obtelor.wukong.base.ActivityManagerFragment;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.enum_tab.MainInteractEventTab;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.mPresenter.MainMessageFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.MainMessageFragmentPresenterImpl;
import com.obtelor.wukong.mView.MainMessageFragmentView;
import com.obtelor.wukong.nim.session.SessionHelper;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.utils.HolderResetListener;
import com.netease.nim.uikit.communal.extension.GuessAttachment;
import com.netease.nim.uikit.communal.extension.ImShareAttachment;
import com.netease.nim.uikit.communal.extension.SnapChatAttachment;
import com.netease.nim.uikit.communal.extension.StickerAttachment;
import com.netease.nim.uikit.communal.fragment.TabFragment;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.nim.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.nim.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainMessageFragment extends TabFragment<MainMessageFragmentPresenter> implements MainMessageFragmentView {

    /**
     * Serves both as the log tag and as the name returned by getFragmentName.
     */
    private static final String TAG = "MainMessageFragment";

    /**
     * 会话列表面板
     */
    private InteractTab sessionTab;
    /**
     * Read from the arguments in initBundle; enableMsgNotification compares it with
     * MainTab.mainTabMessage.
     */
    private MainTab mainTab;

    /**
     * All five header views share eventClickListener, which tells them apart by view id.
     */
    private LinearLayout eventSubscribe, eventCollect, eventMatter, eventFollow, barOrder;

    /**
     * 连接状态提示栏
     */
    private View notifyBar;
    private TextView notifyBarText;

    private StickyNestedScrollView mScrollView;

    private RecyclerView serviceRecyclerView;
    /**
     * Created in findServiceView; availableService and availableServiceFail write to it, so
     * findViews must run before any presenter result arrives.
     */
    private ServiceAdapter mServiceAdapter;

    /**
     * 会话列表fragment
     */
    private RecentContactsFragment fragment;

    /**
     * Drops repeated taps through SingleClickUtil before dispatching by view id; the four event
     * ids open the same activity, each with a bundle naming a different MainInteractEventTab.
     */
    private View.OnClickListener eventClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SingleClickUtil.isSingleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.bar_order_button:
                    openActivity(ServiceOrdersArrayActivity.class);
                    break;
                case R.id.main_message_event_subscribe:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_SUBSCRIBE));
                    break;
                case R.id.main_message_event_collect:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_COLLECT));
                    break;
                case R.id.main_message_event_matter:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_MATTER));
                    break;
                case R.id.main_message_event_follow:
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_FOLLOW));
                    break;
            }
        }
    };

    /**
     * Stores only mainTab under "ARG_PARAMETER", so sessionTab stays null after initBundle, while
     * getLayoutId reads sessionTab.layoutId.
     */
    public static MainMessageFragment newInstance(MainTab mainTab) {
        MainMessageFragment fragment = new MainMessageFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", mainTab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores both tabs; the InteractTab goes under "ARG_PARAMETER_1", where initBundle reads it
     * back.
     */
    public static MainMessageFragment newInstance(MainTab mainTab, InteractTab sessionTab) {
        MainMessageFragment fragment = new MainMessageFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", mainTab);
        args.putSerializable("ARG_PARAMETER_1", sessionTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MainMessageFragmentPresenter initInjector() {
        return new MainMessageFragmentPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Reads getArguments() rather than the bundle passed in, so the fragment must have been
        // built through one of the newInstance methods.
        Bundle bundles = getArguments();
        mainTab = (MainTab) bundles.getSerializable("ARG_PARAMETER");
        sessionTab = (InteractTab) bundles.getSerializable("ARG_PARAMETER_1");
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * The layout comes from the InteractTab argument, so every id looked up in findViews and
     * findServiceView must exist in that layout.
     */
    @Override
    protected int getLayoutId() {
        return sessionTab.layoutId;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onLazyAfterView() {
        // The online-status observer is registered here and unregistered in onDestroyView.
        // getServiceArray goes last because its results use the adapter that findViews creates.
        super.onLazyAfterView();
        // 注册监听
        registerObservers(true);
        findViews();
        addRecentContactsFragment();
        initEventAction();
        mPresenter.getServiceArray();
    }

    private RefreshLoading mRefreshLoading=RefreshLoading.Init;

    private void initEventAction()
    {
        // The subscription is tied to this fragment's lifecycle; the payload is the account id of
        // the peer whose service has finished.
        LiveEventBus.get("EVENT_SERVICE_COMPLETE_SERVICE",String.class).observe(this, new android.arch.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String accountId) {
                /**
                 * 清除已完成服务的会话
                 */
                RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(accountId, SessionTypeEnum.P2P);
                // With no P2P recent contact for that account nothing happens, and the
                // customer-service check is not rerun either.
                if(recentContact!=null)
                {
                    if(fragment!=null)
                    {
                        fragment.clearRecentContact(recentContact);
                    }
                    if(mPresenter!=null)
                    {
                        mPresenter.checkMyCustomerService();
                    }
                }
            }
        });
    }

    private void findViews() {
        barOrder = (LinearLayout) getView().findViewById(R.id.bar_order_button);

        eventSubscribe = (LinearLayout) getView().findViewById(R.id.main_message_event_subscribe);
        eventCollect = (LinearLayout) getView().findViewById(R.id.main_message_event_collect);
        eventMatter = (LinearLayout) getView().findViewById(R.id.main_message_event_matter);
        eventFollow = (LinearLayout) getView().findViewById(R.id.main_message_event_follow);

        notifyBar = getView().findViewById(R.id.status_notify_bar);
        notifyBarText = (TextView) getView().findViewById(R.id.status_desc_label);
        // Stays hidden until userStatusObserver reports a connecting, logging-in, broken or
        // unlogged state.
        notifyBar.setVisibility(View.GONE);
        barOrder.setOnClickListener(eventClickListener);

        eventSubscribe.setOnClickListener(eventClickListener);
        eventCollect.setOnClickListener(eventClickListener);
        eventMatter.setOnClickListener(eventClickListener);
        eventFollow.setOnClickListener(eventClickListener);
        findServiceView();
    }

    private void findServiceView()
    {
        mScrollView=(StickyNestedScrollView)getView().findViewById(R.id.main_message_scroll);
        serviceRecyclerView= (RecyclerView) getView().findViewById(R.id.fragment_main_message_head_service_content);
        // Lays the service items out in one horizontal row, spaced by the divider drawable set on
        // the decoration.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
        serviceRecyclerView.setLayoutManager(manager);
        CustomDecoration decoration = new CustomDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_spacing_width12));
        serviceRecyclerView.addItemDecoration(decoration);
        mServiceAdapter=new ServiceAdapter(R.layout.view_item_main_message_head_service_layout);
        mServiceAdapter.openLoadAnimation(5);
        mServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses a 1200 ms window, not the default interval used by the header buttons.
                if(!SingleClickUtil.isSingleClick(view,1200L))
                {
                    return;
                }
                ServiceItem item = (ServiceItem) mServiceAdapter.getItem(position);
                Bundle bundle=new Bundle();
                // The item id is passed as a string under "BUNDLE_EXTRAS_SERVICE_PLAN_ID".
                bundle.putString("BUNDLE_EXTRAS_SERVICE_PLAN_ID",String.valueOf(item.getId()));
                openActivity(ServiceDemandInfoActivity.class,bundle);
            }
        });
        serviceRecyclerView.setAdapter(mServiceAdapter);
    }
    /**
     * *********************** 会话列表 ***********************
     */
    private void addRecentContactsFragment() {
        // The child fragment is created only once; on later calls the existing instance is passed
        // to addFragment again.
        if (fragment == null) {
            fragment = new RecentContactsFragment();
            fragment.setContainerId(R.id.messages_tab_fragment);
        }
        // The host activity must be an ActivityManagerFragment, or the cast throws
        // ClassCastException; the instance addFragment returns replaces the field, and the
        // callback is set on that instance.
        fragment = (RecentContactsFragment) ((ActivityManagerFragment) getActivity()).addFragment(fragment);
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                // Runs after the session list loads. An account with a positive invite user id,
                // e.g. 52, registers "52" as the invite account and gets an empty session labelled
                // "我的销售专员". A null or zero id clears the invite account to null.
                AccountInfo accountInfo = AccountHolder.readCurrentAccount();
                if (accountInfo != null && accountInfo.getInviteUserId() != null && 0 < accountInfo.getInviteUserId()) {
                    String accountId = String.valueOf(accountInfo.getInviteUserId());
                    NimUIKit.setMineInviteAccount(accountId);
                    ChatUtil.initEmptyMessage(getActivity(), accountId, "我的销售专员", false, false);
                } else {
                    NimUIKit.setMineInviteAccount(null);
                }

                // The "1000" session labelled "系统消息" is added on every load. The customer-service
                // check follows, and its result arrives in checkMyCustomerServiceSuccess.
                ChatUtil.initEmptyMessage(getActivity(), "1000", "系统消息", false, false);

                mPresenter.checkMyCustomerService();
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Forwards the list's total unread count to ReminderManager.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                switch (recent.getSessionType()) {
                    case P2P:
                        // The "-7777" contact does not open a chat here; the presenter is asked to
                        // match an agent, and its answer comes back through mateCustomerService.
                        if (recent.getContactId().equals("-7777")) {
                            //点击了官方客服
                            mPresenter.mateCustomerService();
                        } else {
                            //跳转到聊天窗口
                            SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        }
                        break;
                    // Team sessions open the team chat; super-team sessions only show a toast, and
                    // any other session type is ignored.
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
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment
                    attachment) {
                // Gives list digests for four custom attachment types: a guess shows its value's
                // description, a share shows its title, and stickers and snap-chat get fixed
                // labels. Any other type returns null.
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
                // Fetches the session's latest message by uuid with a blocking query, then tries
                // three sources in order: the message text, the remote extension's "content", and
                // the remote extension's "type" code.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    if (!StringUtils.isNullOrEmpty(msg.getContent())) {
                        return msg.getContent();
                    }
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        // An empty "content" string does not end the search; it falls through to
                        // the "type" check.
                        if (content.containsKey("content") && !StringUtils.isNullOrEmpty(content.get("content").toString())) {
                            return content.get("content").toString();
                        } else if (content.containsKey("type")) {
                            // Stays -1 when parsing fails, so a "type" of "abc" matches no case
                            // and the method ends at its final return null.
                            int type = -1;
                            try {
                                type = Integer.parseInt(content.get("type").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 按自定义消息类型生成摘要
                            switch (type) {
                                // Codes 107 and 108 share the same text; any code not listed here,
                                // such as 111, leaves the switch and returns null.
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
                                case 115:
                                    return "合同已提交";
                                case 116:
                                    return "合同已通过";
                                case 117:
                                    return "合同已驳回";
                            }
                        }
                    }
                }
                // Reached when the message is missing, has neither text nor remote extension, or
                // carries an unmatched type.
                return null;
            }
        });
    }

    /**
     * Result of checkMyCustomerService. A null agent adds the "-7777" session labelled "官方客服". An
     * assigned agent first removes that placeholder, then registers the agent's id as the
     * customer-service account and adds a session under the agent's name.
     */
    @Override
    public void checkMyCustomerServiceSuccess(CustomerService customerService) {
        //未分配客服时显示官方客服会话，否则替换为分配的客服会话
        if (customerService == null) {
            ChatUtil.initEmptyMessage(getActivity(), "-7777", "官方客服", false, true);
        } else {
            //先检查联系人是否已存在，如果存在先删除
            RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact("-7777", SessionTypeEnum.P2P);
            if (recentContact != null) {
                // The placeholder is removed in three places: the SDK's recent-contact store, its
                // chat history, and the list shown by the child fragment.
                NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());
                fragment.clearRecentContact(recentContact);
            }
            NimUIKit.setCustomerServiceAccount(String.valueOf(customerService.getId()));
            ChatUtil.initEmptyMessage(getActivity(), String.valueOf(customerService.getId()), customerService.getName(), false, false);
        }
    }

    /**
     * Answer to tapping the "-7777" session. A null result changes nothing. Otherwise the
     * placeholder is removed in the same three places, and the matched agent's session is added
     * under the label "官方客服" with flags that differ from checkMyCustomerServiceSuccess.
     */
    @Override
    public void mateCustomerService(CustomerService customerService) {
        if (customerService != null) {
            //若点击了 官方客服 则需要显示客服信息，清除原有的客服信息
            RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact("-7777", SessionTypeEnum.P2P);
            if (recentContact != null) {
                NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());
                fragment.clearRecentContact(recentContact);
            }
            NimUIKit.setCustomerServiceAccount(String.valueOf(customerService.getId()));
            ChatUtil.initEmptyMessage(getActivity(), String.valueOf(customerService.getId()), "官方客服", true, false);
        }
    }

    @Override
    public void getFail(String msg) {

    }

    @Override
    public void availableService(List<ServiceItem> items) {

        // Logs only whether the list is non-null, not its size.
        Log.i(TAG, "availableService: items = "+(items!=null));
        // A null or empty list shows a small "无内容" warning view whose retry shows a loading view
        // and requests the list again; the new result returns to this method. A non-empty list
        // replaces the adapter's data.
        if(items==null||items.isEmpty())
        {
            mServiceAdapter.setEmptyView(BaseQuickAdapterHolder.varyViewSmall(getActivity(), serviceRecyclerView, BaseQuickAdapterHolder.EventState.warning, "无内容", new HolderResetListener() {
                @Override
                public void ResetListener() {
                    mServiceAdapter.setEmptyView(BaseQuickAdapterHolder.loadingViewSmall(getActivity(), serviceRecyclerView));
                    mPresenter.getServiceArray();
                }
            }));
        }
        else
        {
            mServiceAdapter.setNewData(items);
        }
    }

    @Override
    public void availableServiceFail(String msg) {
        // Shows the same retry view as the empty case, with the text "error", and also toasts the
        // presenter's message.
        mServiceAdapter.setEmptyView(BaseQuickAdapterHolder.varyViewSmall(getActivity(), serviceRecyclerView, BaseQuickAdapterHolder.EventState.warning, "error", new HolderResetListener() {
            @Override
            public void ResetListener() {
                mServiceAdapter.setEmptyView(BaseQuickAdapterHolder.loadingViewSmall(getActivity(), serviceRecyclerView));
                mPresenter.getServiceArray();
            }
        }));
        showToast(msg);
    }

    /**
     * *********************** 收发消息，处理状态 ***********************
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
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

    private void initNim() {
        observerSyncDataComplete();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Clears the bundle after super has written to it, so this fragment saves no instance
        // state.
        savedInstanceState.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is resumed, enableMsgNotification(false) sets the chatting account to
        // "all" when this is the message tab; onPause sets it back to NONE.
        enableMsgNotification(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        enableMsgNotification(true);
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before super tears down the view, because it writes to notifyBar
        // and notifyBarText.
        registerObservers(false);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void observerSyncDataComplete() {
        // The returned flag says whether sync has already finished. If it has not, a progress
        // dialog that outside touches cannot cancel is shown, and the observer dismisses it when
        // sync completes.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                DialogMaker.dismissProgressDialog();
            }
        });

        // 等待同步数据完成
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(getActivity(), getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }
    }


    private void enableMsgNotification(boolean enable) {
        // A null mainTab makes msg false, so such an instance always sets the chatting account to
        // NONE, whatever enable is.
        boolean msg = (this.mainTab == MainTab.mainTabMessage);
        Log.i(TAG, "onLazyBeforeView:  fragment  msg=  " + msg + "  mainTab = " + (mainTab != null) + "  enable = " + enable);
        // The non-short-circuit OR evaluates both sides. The chatting account is NONE whenever
        // enable is true or this is not the message tab. Only a resumed fragment on the message tab
        // passes the literal "all".
        if ((!msg | enable)) {
            /**
             * 发送消息时，不处于当前聊天界面
             */
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    /**
     * One method handles both directions: true registers userStatusObserver with the auth observer
     * service and false removes it.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * Binds only each item's cover image through GlideUtils; taps are handled by the item listener
     * set in findServiceView.
     */
    private class ServiceAdapter extends BaseQuickAdapter<ServiceItem, BaseViewHolder>
    {

        public ServiceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceItem item) {
            ImageView poster=(ImageView)helper.getView(R.id.fragment_main_message_head_service_cover);
            GlideUtils.load(item.getCoverImage(),poster);
        }
    }
}
