/*
 * Builds the account settings screen: four toggle rows, a back button, two rows that open other
 * screens, and logout. Every toggle change goes through EventCheckedChangeListener, which routes
 * it by event number. The push and notification toggles send asynchronous NIMClient requests and
 * quietly undo the switch on failure, while the two live-room toggles are saved straight to
 * PreferenceHolder. A successful do-not-disturb request fills isMessagePush, which
 * saveStatusConfig then stores with startTime, endTime and enableNotification. The push-config
 * observer registered in initData is removed in onDestroy using the same instance.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.module.resource.base.widget.SwitchButton;
import com.obtelor.wukong.R;
import com.obtelor.wukong.cache.PreferenceHolder;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nim.config.preference.UserPreferences;
import com.obtelor.wukong.nim.login.LogoutHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.SettingsServiceObserver;

/**
 * 功能描述：个人设置
 */

public class AccountSettingActivity extends BaseActivity {

    /**
     * Log tag used by the notification toggle and checked-change logging.
     */
    private final static String TAG = "AccountSetting_nof";

    private TextView title;

    /**
     * Each row below is an included layout, so its child views share IDs and must be looked up
     * inside the row's own container rather than on the activity.
     */
    private ConstraintLayout layoutAccountView;
    private TextView itemAccountName;

    private ConstraintLayout parameterInvitationCode;
    private TextView invitationCodeTab;

    private ConstraintLayout message_push;
    private TextView message_push_title;
    private TextView message_push_content;
    private SwitchButton message_push_switch;

    private ConstraintLayout message_remind;
    private TextView message_remind_title;
    private TextView message_remind_content;
    private SwitchButton message_remind_switch;

    private ConstraintLayout char_room_remind;
    private TextView char_room_remind_title;
    private TextView char_room_remind_content;
    private SwitchButton char_room_remind_switch;

    private ConstraintLayout char_room_buy_remind;
    private TextView char_room_buy_remind_title;
    private TextView char_room_buy_remind_content;
    private SwitchButton char_room_buy_remind_switch;


    /**
     * Holds the do-not-disturb flag that saveStatusConfig writes; it is set only after the SDK
     * confirms the change.
     */
    private boolean isMessagePush = false;
    /**
     * Never changed here, so downTimeEnableNotification is always saved as true.
     */
    private boolean enableNotification = true;
    /**
     * The do-not-disturb window sent to the SDK and stored in the status bar config, set once in
     * initData.
     */
    private String startTime;
    private String endTime;


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }


    @Override
    protected void initData() {
        super.initData();

        // A window of 00:00 to 23:59 covers almost the whole day, so turning do-not-disturb on
        // silences push nearly all the time.
        startTime = "00:00";
        endTime = "23:59";

        // 注册
        registerObservers(true);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // The title view is reused in bindEvent, so this lookup must run before it.
        title = (TextView) findViewById(R.id.group_title_16_inset15_name);

        layoutAccountView = (ConstraintLayout) findViewById(R.id.me_set_account);
        // Hides the icon in the shared row layout so only the label text shows.
        layoutAccountView.findViewById(R.id.main_me_item_icon).setVisibility(View.GONE);
        itemAccountName = (TextView) layoutAccountView.findViewById(R.id.main_me_item_name);


        parameterInvitationCode = (ConstraintLayout) findViewById(R.id.parameter_invitation_code);
        parameterInvitationCode.findViewById(R.id.main_me_item_icon).setVisibility(View.GONE);
        invitationCodeTab = (TextView) parameterInvitationCode.findViewById(R.id.main_me_item_name);


        // The four switch rows below reuse one row layout, so each has its own title, tips and
        // switch under the same child IDs.
        message_push = (ConstraintLayout) findViewById(R.id.me_setting_message_push);
        message_push_title = (TextView) message_push.findViewById(R.id.me_setting_single_title);
        message_push_content = (TextView) message_push.findViewById(R.id.me_setting_single_content);
        message_push_switch = (SwitchButton) message_push.findViewById(R.id.me_setting_single_switch);

        message_remind = (ConstraintLayout) findViewById(R.id.me_setting_message_remind);
        message_remind_title = (TextView) message_remind.findViewById(R.id.me_setting_single_title);
        message_remind_content = (TextView) message_remind.findViewById(R.id.me_setting_single_content);
        message_remind_switch = (SwitchButton) message_remind.findViewById(R.id.me_setting_single_switch);

        char_room_remind = (ConstraintLayout) findViewById(R.id.me_setting_char_room_remind);
        char_room_remind_title = (TextView) char_room_remind.findViewById(R.id.me_setting_single_title);
        char_room_remind_content = (TextView) char_room_remind.findViewById(R.id.me_setting_single_content);
        char_room_remind_switch = (SwitchButton) char_room_remind.findViewById(R.id.me_setting_single_switch);

        char_room_buy_remind = (ConstraintLayout) findViewById(R.id.me_setting_char_room_buy_remind);
        char_room_buy_remind_title = (TextView) char_room_buy_remind.findViewById(R.id.me_setting_single_title);
        char_room_buy_remind_content = (TextView) char_room_buy_remind.findViewById(R.id.me_setting_single_content);
        char_room_buy_remind_switch = (SwitchButton) char_room_buy_remind.findViewById(R.id.me_setting_single_switch);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // Each ActionClickListenter number picks the click branch: 1 back, 2 account parameters, 3
        // logout, 4 invitation binding.
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new ActionClickListenter(1));
        title.setText(R.string.setting);

        itemAccountName.setText(R.string.account_parameter);
        layoutAccountView.setOnClickListener(new ActionClickListenter(2));

        //消息提醒
        message_push_title.setText(R.string.message_push);
        message_push_content.setText(R.string.message_push_tips);
        // The switch shows push as on when do-not-disturb is off, so the stored do-not-disturb
        // flag is inverted for display.
        isMessagePush = !UserPreferences.getDownTimeToggle();
        message_push_switch.setChecked(isMessagePush);

        message_remind_title.setText(R.string.message_remind);
        message_remind_content.setText(R.string.message_remind_tips);
        boolean open = UserPreferences.getNotificationToggle();
        message_remind_switch.setChecked(open);

        //直播间提醒
        char_room_remind_title.setText(R.string.char_room_remind);
        char_room_remind_content.setText(R.string.char_room_remind_tips);
        // Live-room reminders default to on when nothing has been saved under this key.
        boolean init = PreferenceHolder.readBoolean("app_im_live_remind", true);
        char_room_remind_switch.setChecked(init);

        //直播间购买提醒
        char_room_buy_remind_title.setText(R.string.char_room_buy_remind);
        char_room_buy_remind_content.setText(R.string.char_room_buy_remind_tips);
        boolean buy = PreferenceHolder.readBoolean("app_im_live_buy_remind", true);
        char_room_buy_remind_switch.setChecked(buy);


        //邀请码
        invitationCodeTab.setText(R.string.bind_invitation);


        // Listeners are attached only after the initial setChecked calls, so loading the saved
        // states does not send requests or rewrite preferences.
        message_push_switch.setOnCheckedChangeListener(new EventCheckedChangeListener(1));

        message_remind_switch.setOnCheckedChangeListener(new EventCheckedChangeListener(2));

        char_room_remind_switch.setOnCheckedChangeListener(new EventCheckedChangeListener(3));

        char_room_buy_remind_switch.setOnCheckedChangeListener(new EventCheckedChangeListener(4));

        parameterInvitationCode.setOnClickListener(new ActionClickListenter(4));

        findViewById(R.id.me_setting_logout).setOnClickListener(new ActionClickListenter(3));
    }


    /**
     * checkState is the do-not-disturb flag, which is the inverse of the switch. For example,
     * switching push on gives isChecked true, so checkState false turns do-not-disturb off.
     */
    public void setMessagePush(boolean checkState) {

        MixPushService mixPushService = NIMClient.getService(MixPushService.class);
        mixPushService.setPushNoDisturbConfig(checkState, startTime, endTime).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The local config is updated only once the SDK accepts the change, so a failed
                // request leaves the stored config as it was.
                isMessagePush = checkState;
                saveStatusConfig();
                showToast(" 设置成功 ");
            }

            @Override
            public void onFailed(int code) {
                // Because checkState is the inverse of the new switch value, this puts the switch
                // back to where it was before the tap, without firing the listener again.
                setSwitchSilently(message_push_switch, checkState, 1);
                showToast(" 设置失败 " + code);
            }

            @Override
            public void onException(Throwable exception) {
                setSwitchSilently(message_push_switch, checkState, 1);
                showToast(" 设置失败 ");
            }
        });
    }


    /**
     * Writes the toggle both as its own preference and inside the stored
     * StatusBarNotificationConfig, then pushes that config to the SDK so its notifications follow
     * it at once.
     */
    private void saveStatusConfig() {
        // 设置配置
        UserPreferences.setDownTimeToggle(isMessagePush);
        StatusBarNotificationConfig statusConfig = UserPreferences.getStatusConfig();
        statusConfig.downTimeToggle = isMessagePush;
        statusConfig.downTimeBegin = startTime;
        statusConfig.downTimeEnd = endTime;
        statusConfig.downTimeEnableNotification = enableNotification;
        UserPreferences.setStatusConfig(statusConfig);
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusConfig);
    }


    /**
     * Clears both saved tokens first, so nothing stored still points at the old account. It then
     * opens the login screen, finishes this one, and logs out of the SDK last.
     */
    private void accountClear() {
        Preferences.saveUserToken("");
        Preferences.saveUserTokenJWT("");

        LogoutHelper.logout();
        AccountLoginActivity.start(this);
        finish();
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Turns mix push on or off through the SDK. The switch has already moved when this runs, so
     * each callback decides whether that new position stays.
     */
    private void setMessageNotify(final boolean checkState) {
        Log.i(TAG, "setMessageNotify: checkState = " + checkState);
        Log.i(TAG, "setMessageNotify: enable = " + NIMClient.getService(MixPushService.class).isEnable());

        NIMClient.getService(MixPushService.class).enable(checkState).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                showToast(R.string.user_info_update_success);
                // The switch already shows checkState when this runs, so this call reasserts the
                // value rather than changing it.
                message_remind_switch.setChecked(checkState);
                setToggleNotification(checkState);
            }

            @Override
            public void onFailed(int code) {
                // Every failure first reverts the switch silently. Code 2 then moves it back to
                // checkState and applies the local toggle, so it ends up handled like success but
                // without the success toast.
                setSwitchSilently(message_remind_switch, !checkState, 2);
                if (code == 2) {
                    setSwitchSilently(message_remind_switch, checkState, 2);
                    setToggleNotification(checkState);
                } else if (code == 416) {
                    showToast(R.string.operation_too_frequent);
                } else {
                    showToast(R.string.user_info_update_failed);
                }
            }

            @Override
            public void onException(Throwable exception) {
                Log.i(TAG, "onException: exception");
                setSwitchSilently(message_remind_switch, !checkState, 2);
                showToast(R.string.user_info_update_failed);
            }
        });
    }

    /**
     * Saves the notification preference and applies it to the SDK. Any exception is printed and
     * not rethrown, so a failing toggle cannot crash the callback.
     */
    private void setToggleNotification(boolean checkState) {
        try {
            UserPreferences.setNotificationToggle(checkState);
            NIMClient.toggleNotification(checkState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaching the listener before setChecked keeps a programmatic revert from firing
     * onCheckedChanged. Otherwise each revert would send another SDK request, which could fail and
     * revert again.
     */
    private void setSwitchSilently(SwitchButton button, boolean checked, int event) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        // A fresh listener with the same event number restores the original routing for the next
        // user tap.
        button.setOnCheckedChangeListener(new EventCheckedChangeListener(event));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_setting;
    }


    /**
     * No presenter is supplied for this screen.
     */
    @Override
    protected MvpPresenter initInjector() {
        return null;
    }


    /**
     * Handles clicks for all four tappable rows, with the action number passed in bindEvent
     * choosing the branch.
     */
    private class ActionClickListenter implements View.OnClickListener {

        private int action;

        public ActionClickListenter(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Clicks that SingleClickUtil rejects are ignored, so a rapid double tap cannot open a
            // screen twice or run logout twice.
            if (!SingleClickUtil.isSingleClick(v)) {
                return;
            }
            switch (action) {
                case 1:
                    finish();
                    break;
                case 2:
                    openActivity(AccountParameterActivity.class);
                    break;
                case 3:
                    accountClear();
                    break;
                case 4:
                    openActivity(AppBindInvitationActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

     /**
     * *****************************消息提醒设置******************************
     */

    /**
     * 注册/注销多端推送配置监听
     */
    private void registerObservers(boolean register) {
        // The same pushConfigObserver instance must be passed for both register and unregister, or
        // the unregister call cannot remove it.
        NIMClient.getService(SettingsServiceObserver.class).observeMultiportPushConfigNotify(pushConfigObserver, register);
    }

    /**
     * 多端推送配置通知观察者
     */
    Observer<Boolean> pushConfigObserver = new Observer<Boolean>() {
        @Override
        public void onEvent(Boolean aBoolean) {
            // Only shows the received value as a toast and changes no settings.
            showToast("收到multiport push config：" + aBoolean);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in initData so the SDK stops calling back into a
        // destroyed activity.
        registerObservers(false);
    }

    /**
     * Routes switch changes by event number: 1 push, 2 message notifications, 3 live-room
     * reminders, 4 live-room purchase reminders.
     */
    private class EventCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int event;

        public EventCheckedChangeListener(int event) {
            this.event = event;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i(TAG, "onCheckedChanged: event = " + event + ",  isChecked = " + isChecked);
            switch (event) {
                case 1:
                    // The switch means push on, while the SDK takes a do-not-disturb flag, so the
                    // value is inverted here.
                    setMessagePush(!isChecked);
                    break;
                case 2:
                    setMessageNotify(isChecked);
                    break;
                case 3:
                    // The live-room keys here must match those read in bindEvent, or the saved
                    // state will not show on reopen.
                    PreferenceHolder.saveBoolean("app_im_live_remind", isChecked);
                    break;
                case 4:
                    PreferenceHolder.saveBoolean("app_im_live_buy_remind", isChecked);
                    break;
                default:
                    break;
            }
        }
    }

}
