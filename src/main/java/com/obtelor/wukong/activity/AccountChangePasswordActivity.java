/*
 * Screen for changing the login password. A submit click reads the old password, the new password
 * and its confirmation, and checks each one with MobileNumberUtil.checkLoginPass. The request goes
 * to the presenter only when all three pass and the two new entries match. While it runs, a
 * loading dialog is shown. The presenter replies through updatePassSuccess or updatePassFail, and
 * both close the dialog and show a toast. bindEvent attaches listeners to views looked up in
 * bindView, so it needs that call to have run first.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.MobileNumberUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.mPresenter.AccountSecurityPresenter;
import com.obtelor.wukong.mPresenter.impl.AccountSecurityPresenterImpl;
import com.obtelor.wukong.mView.AccountSecurityView;
import com.obtelor.wukong.utils.ViewDelayedHide;

/**
 * 修改登陆密码
 */
public class AccountChangePasswordActivity extends BaseActivity<AccountSecurityPresenter> implements AccountSecurityView {
    private LinearLayout barLeft;
    private TextView titleName;
    private EditText old_pass_input;
    private TextView old_pass_input_wring;
    private EditText passInput;
    private TextView pass_input_wring;
    private EditText passwordInput;
    private TextView passwordWring;
    private TextView changeSure;
    /**
     * Rewritten on every submit from the latest check of each field; the three together are the
     * only gate in front of the presenter call.
     */
    private boolean oldPassRight;
    private boolean passRight;
    private boolean passwordRight;
    /**
     * Created anew on each accepted submit and dismissed by either presenter callback; it stays
     * null until the first accepted submit.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);

    }

    @Override
    protected AccountSecurityPresenter initInjector() {
        return new AccountSecurityPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void bindView() {
        super.bindView();
        barLeft = findViewById(R.id.bar_custom_icon_left_view);
        titleName = findViewById(R.id.group_title_16_inset15_name);

        old_pass_input = findViewById(R.id.change_old_pass_input);
        old_pass_input_wring = findViewById(R.id.change_old_pass_input_wring);
        passInput = findViewById(R.id.change_pass_input);
        pass_input_wring = findViewById(R.id.change_pass_input_wring);
        passwordInput = findViewById(R.id.change_password_input);
        passwordWring = findViewById(R.id.change_password_wring);
        changeSure = findViewById(R.id.change_password_sure);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Action code 1 closes the screen and code 2 runs changeSubmit; the same codes are
        // switched on in ActionListener.onClick.
        barLeft.setOnClickListener(new ActionListener(1));
        titleName.setText(R.string.change_pass);

        changeSure.setOnClickListener(new ActionListener(2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_change_password;
    }

    /**
     * One listener type serves both buttons, and the integer given at construction picks the
     * branch.
     */
    private class ActionListener implements View.OnClickListener {
        private int action;

        public ActionListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            // Clicks that SingleClickUtil does not treat as single are dropped, which keeps a fast
            // repeat tap from closing twice or submitting twice.
            if (!SingleClickUtil.isSingleClick(view)) return;
            switch (action) {
                case 1:
                    finish();
                    break;
                case 2:
                    changeSubmit();
                    break;
            }
        }
    }

    @Override
    public void updatePassSuccess() {
        // The null check covers a callback arriving before any dialog was created in changeSubmit.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToast("修改成功");
    }

    @Override
    public void updatePassFail(String reason) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToast(reason);
    }

    /**
     * All three fields are checked on every click instead of stopping at the first failure, so
     * each field can show its own warning in one pass.
     */
    private void changeSubmit() {
        String oldPassString = old_pass_input.getText().toString();
        MobileNumberUtil.NumberState oldPassState = MobileNumberUtil.checkLoginPass(oldPassString);
        switch (oldPassState) {
            // INIT hides the warning and leaves the flag false. NULL and FALSE set a message and
            // pass the view to ViewDelayedHide.delayeHide. Only RIGHT sets the flag.
            case INIT:
                oldPassRight = false;
                old_pass_input_wring.setVisibility(View.GONE);

                break;
            case NULL:
                oldPassRight = false;
                old_pass_input_wring.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(old_pass_input_wring);

                break;
            case FALSE:
                oldPassRight = false;
                old_pass_input_wring.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(old_pass_input_wring);
                break;
            case RIGHT:
                oldPassRight = true;
                break;
        }

        final String passString = passInput.getText().toString();
        MobileNumberUtil.NumberState passState = MobileNumberUtil.checkLoginPass(passString);
        // The new password goes through the same four-state check as the old one. Its result,
        // passRight, is also used by the confirmation check below.
        switch (passState) {
            case INIT:
                passRight = false;
                pass_input_wring.setVisibility(View.GONE);

                break;
            case NULL:
                passRight = false;
                pass_input_wring.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(pass_input_wring);

                break;
            case FALSE:
                passRight = false;
                pass_input_wring.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(pass_input_wring);
                break;
            case RIGHT:
                passRight = true;
                break;
        }


        final String passwordString = passwordInput.getText().toString();
        MobileNumberUtil.NumberState passwordState = MobileNumberUtil.checkLoginPass(passwordString);
        switch (passwordState) {
            case INIT:
                passwordRight = false;
                passwordWring.setVisibility(View.GONE);

                break;
            case NULL:
                passwordRight = false;
                passwordWring.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(passwordWring);

                break;
            case FALSE:
                passwordRight = false;
                passwordWring.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(passwordWring);
                break;
            case RIGHT:
                // The confirmation counts only if the new password was accepted and both strings
                // are equal. For example, "abc123" and "abc124" give false and show the mismatch
                // text. If the new password failed its own check, this branch also gives false and
                // shows the same text.
                passwordRight = passRight && passString.equals(passwordString);
                if (!passwordRight) {
                    passwordWring.setText("密码不一致");
                    ViewDelayedHide.delayeHide(passwordWring);
                }
                break;
        }
        // When mPresenter is null, a fully valid submit does nothing: no dialog and no request.
        if (oldPassRight && passRight && passwordRight) {
            if (mPresenter != null) {
                loadingDialog = LoadingDialog.newInstance();
                loadingDialog.show(getSupportFragmentManager(), "change");
                // The arguments go in the order new password, confirmation, old password.
                mPresenter.accountPasswordUpdate(passString, passwordString, oldPassString);
            }
        }

    }
}
