/*
 * Runs a one-to-one chat screen that hosts a MessageFragment under a custom action bar with a
 * title, an online-state line and a drop-down menu. start() packs the contact id, customization
 * and optional anchor into intent extras, and fragment() hands those same extras to the
 * MessageFragment. initData wires the assess and warning callbacks in MappingUtil and asks over
 * LiveEventBus for the contract state. bindView fills the action bar and registers the message,
 * user-info, contact and online-state observers, which onDestroy unregisters. The isResume flag,
 * flipped by onResume and onStop, decides whether incoming command notifications are shown as
 * toasts.
 */
package com.netease.nim.uikit.nim.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.bean.ContractInput;
import com.module.resource.base.bean.DialogWarningBean;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogHolderView;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.mapping.MappingUtil;
import com.module.resource.base.mapping.assessServiceListener.AssessWarningListener;
import com.module.resource.base.mapping.assessServiceListener.ChatServiceAssessRequestListener;
import com.module.resource.base.popup.MenuSelectState;
import com.module.resource.base.popup.PopupMenuUtils;
import com.module.resource.base.popup.PopupViewHolder;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.nim.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.nim.api.model.session.SessionCustomization;
import com.netease.nim.uikit.nim.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.nim.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.nim.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 单聊界面
 */
public class P2PMessageActivity extends BaseMessageActivity implements CustomDialogConvert {
    private static final String TAG = "P2PMessageActivity";

    private CustomDialogHolderView.ViewHolderContract contractHolder;
    /**
     * Keeps the latest assess dialog so the button listeners built in convert can dismiss it; the
     * listeners read this field at click time, not when they are created.
     */
    private CustomDialog assessDialog;
    private CustomDialog warningDialog;
    private LoadingDialog updateOssDialog;

    private TextView titleName;
    private TextView leftTextSmall;
    private LinearLayout rightView;
    private PopupMenuUtils.ChatBarMenu mChatBarMenu;
    /**
     * Built on the first menu tap and reused after that, so the item list and its listener are set
     * up only once.
     */
    private PopupViewHolder viewHolder;

    /**
     * True from onResume until onStop, and not reset in onPause, so a paused but still visible
     * screen still shows command toasts.
     */
    private boolean isResume = false;

    /**
     * SERVICE_COMPLETE_CODE_TEACHER and SERVICE_COMPLETE_CODE_SERVICE are compared with
     * requestCode in onActivityResult, and SERVICE_ASSESS_COMPLETE with resultCode.
     */
    public static final int SERVICE_COMPLETE_CODE_TEACHER = 4675;
    public static final int SERVICE_COMPLETE_CODE_SERVICE = 4686;
    public static final int SERVICE_ASSESS_COMPLETE = 9653;

    /**
     * The extras are read back under the keys "account", "customization" and "anchor"; anchor is
     * added only when it is non-null. With CLEAR_TOP plus SINGLE_TOP, an instance already in the
     * task is brought forward instead of a second one being stacked on top.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // initMapping registers listeners bound to this activity and posts a contract-state
        // request carrying sessionId.
        initMapping();
    }

    @Override
    protected void bindView() {
        super.bindView();
        // initActionbar must run first because it assigns titleName, rightView and leftTextSmall,
        // which requestBuddyInfo and displayOnlineState write into; in the reverse order those
        // fields would still be null.
        initActionbar();
        requestBuddyInfo();
        displayOnlineState();
        // Matched by registerObservers(false) in onDestroy, using the same observer instances.
        registerObservers(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // keyboardEnable(true) makes ImmersionBar resize the layout when the soft keyboard opens,
        // so the input area is not hidden behind it.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    /**
     * Looks up every action-bar view, but only the back area, the right menu area, its icon and
     * the small left text are wired; titleName comes from a separate title view.
     */
    private void initActionbar() {
        LinearLayout back = findView(R.id.bar_custom_icon_left_view);
        ImageView backImage = findView(R.id.bar_custom_icon_left);
        TextView leftText = findView(R.id.bar_custom_left_text_large);
        leftTextSmall = findView(R.id.bar_custom_left_text_small);
        TextView title = findView(R.id.bar_custom_title);
        TextView rightText = findView(R.id.bar_custom_right_text_large);
        TextView rightTextSmall = findView(R.id.bar_custom_right_text_small);
        rightView = findView(R.id.bar_custom_icon_right_view);
        ImageView rightImage = findView(R.id.bar_custom_icon_right);

        rightImage.setImageResource(R.mipmap.icon_more);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickmenu(v);
            }
        });
        // The small left text is made visible here because displayOnlineState writes the
        // online-state text into it.
        leftTextSmall.setVisibility(View.VISIBLE);
        titleName = findViewById(R.id.bar_title_name);
    }


    /**
     * Every ChatBarMenu value becomes a popup item. An item whose isSelect() is true is drawn
     * disabled, and a tap on an item is passed to clickMenu.
     */
    private void clickmenu(View rightView){
        PopupMenuUtils.ChatBarMenu[] menus = PopupMenuUtils.ChatBarMenu.values();
        List<MenuSelectState> list = Arrays.asList(menus);

        if (viewHolder == null) {
            viewHolder = new PopupViewHolder(this, 150, R.layout.popup_menu_item_view, list) {
                @Override
                public void convertItem(BaseViewHolder helper, MenuSelectState items) {
                    TextView textView = helper.getView(R.id.popup_menu_item_name);
                    textView.setText(items.getMenuTitle());
                    textView.setEnabled(!items.isSelect());
                }

                @Override
                public void onViewDismiss() {
                }
            };
            viewHolder.setNormalListener(new NormalListener<MenuSelectState>() {
                @Override
                public void Result(MenuSelectState result) {
                    // The cast holds because the list is built only from ChatBarMenu values.
                    clickMenu((PopupMenuUtils.ChatBarMenu) result);
                }
            });
        }
        viewHolder.getMenuWindow().showAsDropDown(rightView,0,0,3);
    }

    /**
     * Each menu entry is forwarded with this activity and sessionId to the session bar listener,
     * and only when one is registered; with none set, the tap does nothing.
     */
    private void clickMenu(PopupMenuUtils.ChatBarMenu menu){
        switch (menu){
            case ChangeRemark:
                if (NimUIKitImpl.getSessionBarEventListener() != null) {
                    NimUIKitImpl.getSessionBarEventListener().onChangeRemark(this, sessionId);
                }
                break;
            case Report:
                if (NimUIKitImpl.getSessionBarEventListener() != null) {
                    NimUIKitImpl.getSessionBarEventListener().onReport(this, sessionId);
                }
                break;
            case NeedsOrder:
                if (NimUIKitImpl.getSessionBarEventListener() != null) {
                    NimUIKitImpl.getSessionBarEventListener().onNeedsOrder(this, sessionId);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false unregisters the observers added in bindView, so they no longer call back
        // into this destroyed activity.
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    /**
     * 请求用户信息
     */
    private void requestBuddyInfo() {
        // The title is recomputed on every call. The menu is hidden when sessionId is "1000",
        // equals the customer-service account or equals the invite account; each account is
        // checked for null or empty before equals. For example, a customer-service account "abc"
        // with sessionId "abc" gives GONE, and any other id gives VISIBLE.
        String titleStr = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        titleName.setText(titleStr);
        if ("1000".equals(sessionId) ||
                (!StringUtils.isNullOrEmpty(NimUIKit.getCustomerServiceAccount()) &&
                        NimUIKit.getCustomerServiceAccount().equals(sessionId)) ||
                (!StringUtils.isNullOrEmpty(NimUIKit.getMineInviteAccount()) &&
                        NimUIKit.getMineInviteAccount().equals(sessionId))) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示用户在线状态
     */
    private void displayOnlineState() {
        // When online state is disabled this returns early and leaves the small text unchanged.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        leftTextSmall.setText(detailContent);
    }

    /**
     * 命令消息接收观察者
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Drops notifications for other sessions or for non-P2P types; a null session id in
            // the message fails equals and is dropped too.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    /**
     * 用户信息变更
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }

            // Re-running requestBuddyInfo refreshes the title and also re-evaluates whether the
            // menu is shown.
            requestBuddyInfo();
        }
    };

    /**
     * None of these callbacks look at the accounts list, so any friend or blacklist change
     * refreshes this title.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            titleName.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            titleName.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            titleName.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            titleName.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * 用户在线状态观察者
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 文本
            if (!accounts.contains(sessionId)) {
                return;
            }

            displayOnlineState();
        }
    };

    /**
     * 注册/注销观察者
     */
    private void registerObservers(boolean register) {
        // The same flag either adds or removes each observer. The online-state observer is touched
        // only when online state is enabled.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    /**
     * 命令消息接收
     */
    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is stopped are discarded, not queued.
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            // The content must be JSON with an "id" field. {"id":1} shows the typing toast;
            // {"id":2}, or no id at all (getIntValue gives 0), shows "command: " plus the raw
            // text. Null or invalid JSON throws and is silently skipped, so no toast appears.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected MessageFragment fragment() {
        // Reuses the launch extras (account, customization, anchor) and adds the P2P session type
        // under "type" as the fragment's arguments.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    /**
     * 初始化Mapping入口
     */
    private void initMapping() {

        // When an assess request arrives, its type and sessionId go straight to the result
        // listener; no dialog is shown first.
        MappingUtil.setChatServiceAssessRequestListener(new ChatServiceAssessRequestListener() {
            @Override
            public void requestTip(DialogWarningBean tips) {
                MappingUtil.getChatServiceAssessResultListener().resultToAssess(P2PMessageActivity.this, tips.getType(), sessionId);
            }
        });

        // Warnings reach the user through warningDialogTip, which builds the assessWarning dialog
        // handled in convert.
        MappingUtil.setAssessWarningListener(new AssessWarningListener() {
            @Override
            public void warningTip(DialogWarningBean tips) {
                warningDialogTip(tips);
            }
        });

        // The observer is tied to this activity's lifecycle and is subscribed before the request
        // below is posted, so a reply to that request can reach it. Each result is stamped with
        // sessionId as the teacher id and forwarded to the result listener.
        LiveEventBus
                .get("CHAT_CHECK_CONTRACT_STATE_RESULT", ContractInput.class)
                .observe(this, new android.arch.lifecycle.Observer<ContractInput>() {
                    @Override
                    public void onChanged(@Nullable ContractInput input) {
                        input.setTeacher_id(sessionId);
                        MappingUtil.getChatServiceAssessResultListener().resultToContract(P2PMessageActivity.this, input);
                    }
                });
        // Sends this session's id as the contract-state request; the answer comes back on the
        // CHAT_CHECK_CONTRACT_STATE_RESULT channel observed above.
        LiveEventBus.get("CHAT_CHECK_CONTRACT_STATE_REQUEST").post(sessionId);
    }

    /**
     * 评价dialog
     */
    private void assessDialogTip(DialogWarningBean tips) {
        // The bean travels as a JSON string under the serviceAssess label, and convert parses it
        // back into a DialogWarningBean to fill the view.
        String jsonStr = JSONObject.toJSONString(tips);
        assessDialog = CustomDialog.newInstance(CustomDialogLabel.serviceAssess, jsonStr, R.layout.dialog_view_warning_layout, this);
        assessDialog.show(getSupportFragmentManager(), CustomDialogLabel.serviceAssess.getLabel());
    }

    private void warningDialogTip(DialogWarningBean tips) {
        String jsonStr = JSONObject.toJSONString(tips);
        // Replaces warningDialog with the new instance, so the dismiss calls in convert act on the
        // dialog shown last.
        warningDialog = CustomDialog.newInstance(CustomDialogLabel.assessWarning, jsonStr, R.layout.dialog_view_warning_layout, this);
        warningDialog.show(getSupportFragmentManager(), CustomDialogLabel.assessWarning.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel label, String jsonData, View view) {
        // CustomDialog calls back here with the label, the JSON data and the inflated view. Both
        // labels build the same warning holder, set the title, and show the cancel button only
        // when isCancelShow() is true.
        switch (label) {
            case serviceAssess:
                DialogWarningBean tipsBean = JSONObject.parseObject(jsonData, DialogWarningBean.class);
                CustomDialogHolderView.DialogWarningViewHolder holder = new CustomDialogHolderView.DialogWarningViewHolder(view);
                holder.warningTitle.setText(tipsBean.getTitle());
                holder.warningCancel.setVisibility(tipsBean.isCancelShow() ? View.VISIBLE : View.GONE);
                holder.warningSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm closes the dialog first and then passes the bean's type and
                        // sessionId to the assess result listener; cancel only closes it.
                        if (assessDialog != null) {
                            assessDialog.dismiss();
                        }
                        int type = tipsBean.getType();
                        MappingUtil.getChatServiceAssessResultListener().resultToAssess(P2PMessageActivity.this, type, sessionId);
                    }
                });
                holder.warningCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (assessDialog != null) {
                            assessDialog.dismiss();
                        }
                    }
                });
                break;

            case assessWarning:
                DialogWarningBean tipsBean2 = JSONObject.parseObject(jsonData, DialogWarningBean.class);
                CustomDialogHolderView.DialogWarningViewHolder holder2 = new CustomDialogHolderView.DialogWarningViewHolder(view);
                holder2.warningTitle.setText(tipsBean2.getTitle());
                holder2.warningCancel.setVisibility(tipsBean2.isCancelShow() ? View.VISIBLE : View.GONE);
                // The warning dialog's confirm and cancel buttons both just dismiss it.
                holder2.warningSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (warningDialog != null) {
                            warningDialog.dismiss();
                        }
                    }
                });
                holder2.warningCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (warningDialog != null) {
                            warningDialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the SERVICE_ASSESS_COMPLETE result code is handled. With the teacher request code,
        // the input-state check for this session is posted; with the service request code, the
        // chat closes. For example, requestCode 4686 with resultCode 9653 calls finish(). Any
        // other pair is ignored.
        if (resultCode == SERVICE_ASSESS_COMPLETE) {
            switch (requestCode) {
                case SERVICE_COMPLETE_CODE_TEACHER:
                    LiveEventBus.get("CHAT_CHECK_INPUT_STATE_REQUEST").post(sessionId);
                    break;

                case SERVICE_COMPLETE_CODE_SERVICE:
                    finish();
                    break;
            }
        }
    }
}
