/*
 * Shows the cached account's nickname and mobile number and routes taps to password change, login
 * history and account cancellation. bindView looks up each row's inner views, and bindEvent relies
 * on those lookups to fill labels, attach click listeners and load the cached account.
 * Cancellation goes through a CustomDialog whose content is built by convert. Its confirm button
 * calls the presenter's accountLogout. The logoutSuccess or logoutFail callbacks then close the
 * shared loading dialog, and on success they wipe stored credentials and tokens and return to the
 * login screen.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogHolderView;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.UserWeChatInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.AccountSettingPresenter;
import com.obtelor.wukong.mPresenter.impl.AccountSettingPresenterImpl;
import com.obtelor.wukong.mView.AccountSettingView;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nim.login.LogoutHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class AccountParameterActivity extends BaseActivity<AccountSettingPresenter> implements AccountSettingView, CustomDialogConvert {

    // --------------------------------------------------------------------
    // 变量定义
    // --------------------------------------------------------------------

    private CustomDialog logoutAccountDialog;

    /**
     * Created on the first confirm and reused on later ones; both logout callbacks dismiss it only
     * if it exists.
     */
    private LoadingDialog loadingDialog;

    // --------------------------------------------------------------------
    // 组件定义
    // --------------------------------------------------------------------

    private LinearLayout leftLayout;
    private TextView barTitle;

    private LinearLayout parameter_nickname;
    private TextView nicknameTab;
    private TextView nicknameName;

    private LinearLayout parameter_number;
    private TextView numberTab;
    private TextView numberName;

    private LinearLayout parameterChangePass;
    private TextView changePassTab;

    private LinearLayout parameterLoginHistory;
    private TextView loginHistoryTab;

    private ConstraintLayout logoutAccountView;
    private TextView itemLogoutAccount;

    // --------------------------------------------------------------------
    // 初始化
    // --------------------------------------------------------------------

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected AccountSettingPresenter initInjector() {
        return new AccountSettingPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();

        leftLayout = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        barTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);

        // The nickname and account rows reuse one item layout, so their tab and value views are
        // found inside each row rather than from the activity root.
        parameter_nickname = (LinearLayout) findViewById(R.id.parameter_nickname);
        nicknameTab = (TextView) parameter_nickname.findViewById(R.id.me_info_change_item_tab);
        nicknameName = (TextView) parameter_nickname.findViewById(R.id.me_info_change_item_name);
        // The arrow is hidden on the nickname and account rows because they only display values
        // and get no click listener.
        parameter_nickname.findViewById(R.id.me_info_change_item_arrow).setVisibility(View.GONE);

        parameter_number = (LinearLayout) findViewById(R.id.parameter_number);
        numberTab = (TextView) parameter_number.findViewById(R.id.me_info_change_item_tab);
        numberName = (TextView) parameter_number.findViewById(R.id.me_info_change_item_name);
        parameter_number.findViewById(R.id.me_info_change_item_arrow).setVisibility(View.GONE);

        // The change-password and login-history rows keep their arrows, and only their tab text is
        // looked up.
        parameterChangePass = (LinearLayout) findViewById(R.id.parameter_change_pass);
        changePassTab = (TextView) parameterChangePass.findViewById(R.id.me_info_change_item_tab);

        parameterLoginHistory = (LinearLayout) findViewById(R.id.parameter_login_history);
        loginHistoryTab = (TextView) parameterLoginHistory.findViewById(R.id.me_info_change_item_tab);

        // The cancellation row uses a different item layout; its icon is hidden and only its name
        // text is used.
        logoutAccountView = (ConstraintLayout) findViewById(R.id.logout_account);
        logoutAccountView.findViewById(R.id.main_me_item_icon).setVisibility(View.GONE);
        itemLogoutAccount = (TextView) logoutAccountView.findViewById(R.id.main_me_item_name);


    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // The back button goes through the id-based actionListener, while the other rows use
        // ActionListener with a numeric action code.
        leftLayout.setOnClickListener(actionListener);
        barTitle.setText(R.string.account_parameter);

        nicknameTab.setText(R.string.nickname);
        numberTab.setText(R.string.account);
        changePassTab.setText(R.string.change_pass);
        loginHistoryTab.setText(R.string.login_history);

        // Code 1 opens password change, 3 opens login history and 4 opens the cancellation dialog;
        // code 2 is not used here.
        parameterChangePass.setOnClickListener(new ActionListener(1));
        parameterLoginHistory.setOnClickListener(new ActionListener(3));

        itemLogoutAccount.setText(R.string.logout_account);
        logoutAccountView.setOnClickListener(new ActionListener(4));

        // Runs last so the value views found in bindView already exist when the cached account is
        // written into them.
        initUserInfo();
    }

    private void initUserInfo() {
        // With no cached account, both value rows keep whatever text the layout gives them.
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        if (accountInfo == null){
            return ;
        }
        if (accountInfo.getExtra()!=null){
            UserWeChatInfo weChatInfo = accountInfo.getExtra();
            nicknameName.setText(weChatInfo.getTrueName());
        }
        // Appending an empty string makes the argument a String, so setText shows it as text; a
        // number passed directly would be read as a resource id.
        numberName.setText(accountInfo.getMobile()+"");
    }


    /**
     * Content callback handed to CustomDialog; only the logoutAccount label is handled, and any
     * other label leaves the view untouched.
     */
    @Override
    public void convert(CustomDialogLabel label, String content, View view) {
        switch (label) {
            case logoutAccount:
                // 注销账号
                CustomDialogHolderView.DialogWarningViewHolder viewHolder =
                        new CustomDialogHolderView.DialogWarningViewHolder(view);
                viewHolder.warningTitle.setText("注销账号后所有数据将丢失，确认注销账号？");
                // Confirm closes the warning first and then shows the loading dialog before
                // sending the request, so only the progress indicator stays on screen while the
                // presenter works.
                viewHolder.warningSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (logoutAccountDialog != null) {
                            logoutAccountDialog.dismiss();
                        }
                        if (loadingDialog ==null ) {
                            loadingDialog = LoadingDialog.newInstance(false);
                        }
                        loadingDialog.show(getSupportFragmentManager(), "loadingLogout");
                        // The account id is re-read from the cache at tap time rather than
                        // captured when the dialog was built.
                        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
                        mPresenter.accountLogout(accountInfo.getId());
                    }
                });

                // Cancel only closes the warning; no request is sent.
                viewHolder.warningCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (logoutAccountDialog!=null){
                            logoutAccountDialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    // --------------------------------------------------------------------
    // 功能执行
    // --------------------------------------------------------------------

    @Override
    public void logoutSuccess() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
        // The saved login number and password are set to null before accountClear navigates away
        // to the login screen.
        AccountHolder.saveUserNumber(null);
        AccountHolder.saveUserPass(null);
        accountClear();
    }

    @Override
    public void logoutFail(String msg) {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
        // The msg argument is not displayed; the user sees the same maintenance notice for every
        // failure.
        showToast("数据维护中...请稍后再试！");
    }

    /**
     * Empties both stored tokens, runs the app-level logout, opens the login screen and finishes
     * this activity, then signs out of the NIM AuthService.
     */
    private void accountClear(){
        //清除数据
        Preferences.saveUserToken("");
        Preferences.saveUserTokenJWT("");

        LogoutHelper.logout();
        AccountLoginActivity.start(this);
        finish();
        NIMClient.getService(AuthService.class).logout();
    }

    // --------------------------------------------------------------------
    // 事件定义
    // --------------------------------------------------------------------

    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Switches on the clicked view's id, so one listener can serve several views; only the
            // back button is wired to it.
            switch (view.getId()) {
                case R.id.bar_custom_icon_left_view:
                    finish();
                    break;
            }
        }
    };

    /**
     * Click listener that carries a fixed action code chosen at construction, letting several rows
     * share one class.
     */
    private class ActionListener implements View.OnClickListener {

        private int action;

        public ActionListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                case 1:
                    //修改密码
                    openActivity(AccountChangePasswordActivity.class);
                    break;
                case 3:
                    //登录历史
                    openActivity(AppLoginHistoryActivity.class);
                    break;
                // A new dialog is built on every tap and stored in logoutAccountDialog so the
                // confirm and cancel buttons set up in convert can dismiss it; the label's text
                // doubles as the fragment tag.
                case 4:
                    //注销账号
                    logoutAccountDialog = CustomDialog.newInstance(CustomDialogLabel.logoutAccount, "",
                            R.layout.dialog_view_warning_layout, AccountParameterActivity.this::convert);
                    logoutAccountDialog.show(getSupportFragmentManager(),
                            CustomDialogLabel.logoutAccount.getLabel());
                    break;
                default:
                    break;
            }
        }
    }

    // --------------------------------------------------------------------
    // 生命周期回调
    // --------------------------------------------------------------------

    @Override
    protected int getLayoutId() {
        // This layout must contain every id that bindView looks up.
        return R.layout.activity_account_parameter;
    }

}
