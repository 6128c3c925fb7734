/*
 * Resets a forgotten password by phone: the user requests a verification code, then submits the
 * phone, the code and a new password entered twice. Clicks are routed through ActionListener codes
 * to getMobileCode or changeSubmit. Each of these validates input with MobileNumberUtil and shows
 * short-lived error tips through ViewDelayedHide before calling the presenter. Results come back
 * through the PasswordForgetView callbacks. countdownCounting and countdownReset drive the send
 * button's label and enabled state, and changeSuccess or changeFail close the loading dialog that
 * changeSubmit opened.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.MobileNumberUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.mPresenter.PasswordForgetPresenter;
import com.obtelor.wukong.mPresenter.impl.PasswordForgetPresenterImpl;
import com.obtelor.wukong.mView.PasswordForgetView;
import com.obtelor.wukong.utils.ViewDelayedHide;

public class AccountPasswordForget extends BaseActivity<PasswordForgetPresenter> implements PasswordForgetView {

    /**
     * Log tag used for the countdown ticks.
     */
    private static final String TAG = "AccountPasswordForget";

    // ------------------------------------------------------------------------
    // 变量定义
    // ------------------------------------------------------------------------

    // 辅助变量
    private LoadingDialog loadingDialog;
    /**
     * Countdown length in seconds. It is passed to sendCode and is the base for the remaining time
     * shown on the send button.
     */
    private long countdown = 60;

    // 输入判定
    private boolean phoneRight;
    /**
     * Per-field results of the last changeSubmit. Each one is overwritten when its field's check
     * returns a state its switch handles, and all four must be true before anything is submitted.
     */
    private boolean codeRight;
    private boolean passRight;
    private boolean passwordRight;

    // ------------------------------------------------------------------------
    // 组件定义
    // ------------------------------------------------------------------------

    // 输入组件
    EditText phoneInput;

    /**
     * The tip text is set when a check fails, and ViewDelayedHide then hides the tip again.
     */
    TextView phoneWringTips;

    EditText codeInput;

    TextView codeSend;

    TextView codeSendWringTips;

    EditText passInput;

    TextView passInputWring;

    EditText passwordInput;

    TextView passwordInputWring;

    // ------------------------------------------------------------------------
    // 初始化
    // ------------------------------------------------------------------------

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();

        phoneInput = (EditText) findViewById(R.id.phone_input);
        phoneWringTips = (TextView) findViewById(R.id.phone_wring_tips);
        codeInput = (EditText) findViewById(R.id.code_input);
        codeSend = (TextView) findViewById(R.id.code_send);
        codeSendWringTips = (TextView) findViewById(R.id.code_send_wring_tips);
        passInput = (EditText) findViewById(R.id.pass_input);
        passInputWring = (TextView) findViewById(R.id.pass_input_wring);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInputWring = (TextView) findViewById(R.id.password_input_wring);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Action 1 closes the screen, 2 requests a code and 3 validates the form and submits it.
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new ActionListener(1));
        codeSend.setOnClickListener(new ActionListener(2));
        findViewById(R.id.password_forget_sub).setOnClickListener(new ActionListener(3));
    }

    @Override
    protected PasswordForgetPresenter initInjector() {
        return new PasswordForgetPresenterImpl();
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        // Asks the base activity for a transparent status bar.
        return ImmersionBarEvent.bar_transparent;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // keyboardEnable(true) makes ImmersionBar deal with the soft keyboard so it does not cover
        // the input fields.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    // ------------------------------------------------------------------------
    // 功能执行
    // ------------------------------------------------------------------------

    /**
     * 获取验证码
     */
    private void getMobileCode() {
        String phone = phoneInput.getText().toString();

        // Only a RIGHT result reaches the presenter; an empty or malformed number shows a tip and
        // leaves the send button enabled.
        MobileNumberUtil.NumberState numberState = MobileNumberUtil.checkMobile(phone);
        switch (numberState) {
            case NULL:
                phoneWringTips.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(phoneWringTips);
                break;
            case FALSE:
                phoneWringTips.setText(R.string.input_phone_error);
                ViewDelayedHide.delayeHide(phoneWringTips);
                break;
            case RIGHT:
                if (mPresenter != null) {
                    mPresenter.sendCode(phone, countdown);
                }
                // The button stays disabled through the countdown until countdownReset enables it
                // again, which blocks repeated code requests.
                codeSend.setEnabled(false);
                break;

        }
    }

    /**
     * 修改密码
     */
    private void changeSubmit() {

        // 判定手机号
        String phone = phoneInput.getText().toString();
        // Every field is checked before deciding, so all failing fields show their tips on one tap
        // instead of stopping at the first error. An INIT state clears the flag and hides the tip
        // without showing a message.
        MobileNumberUtil.NumberState phoneState = MobileNumberUtil.checkMobile(phone);
        switch (phoneState) {
            case NULL:
                phoneWringTips.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(phoneWringTips);
                phoneRight = false;
                break;
            case FALSE:
                phoneWringTips.setText(R.string.input_phone_error);
                ViewDelayedHide.delayeHide(phoneWringTips);
                phoneRight = false;
                break;
            case RIGHT:
                phoneRight = true;
                break;
            case INIT:
                phoneRight = false;
                phoneWringTips.setVisibility(View.GONE);
                break;
        }

        // 判定手机号验证码
        String code = codeInput.getText().toString();
        // The code is checked by checkPhoneCode; a FALSE result shows the length-error tip.
        MobileNumberUtil.NumberState codeState = MobileNumberUtil.checkPhoneCode(code);
        switch (codeState) {
            case NULL:
                codeRight = false;
                codeSendWringTips.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(codeSendWringTips);
                break;
            case FALSE:
                codeRight = false;
                codeSendWringTips.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(codeSendWringTips);
                break;
            case RIGHT:
                codeRight = true;
                break;
        }

        // 判定密码
        String pass = passInput.getText().toString();
        // The new password is checked with the same rule used for the login password.
        MobileNumberUtil.NumberState passState = MobileNumberUtil.checkLoginPass(pass);
        switch (passState) {
            case NULL:
                passRight = false;
                passInputWring.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(passInputWring);
                break;
            case FALSE:
                passRight = false;
                passInputWring.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(passInputWring);
                break;
            case RIGHT:
                passRight = true;
                break;
            case INIT:
                passRight = false;
                passInputWring.setVisibility(View.GONE);
                break;
        }

        // 判定重复密码
        String password = passwordInput.getText().toString();
        MobileNumberUtil.NumberState passwordState = MobileNumberUtil.checkLoginPass(password);
        switch (passwordState) {
            case NULL:
                passwordRight = false;
                passwordInputWring.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(passwordInputWring);
                break;
            case FALSE:
                passwordRight = false;
                passwordInputWring.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(passwordInputWring);
                break;
            case RIGHT:
                // The confirmation only counts when the first password also passed and both
                // strings match exactly. For example, a valid "abc123" checked against a valid
                // "abc124" gives passwordRight false and shows the mismatch tip.
                if (passRight && pass.equals(password)) {
                    passwordRight = true;
                } else {
                    passwordRight = false;
                }
                if (!passwordRight) {
                    passwordInputWring.setText("密码不一致");
                    ViewDelayedHide.delayeHide(passwordInputWring);
                }
                break;
            case INIT:
                passwordRight = false;
                passwordInputWring.setVisibility(View.GONE);
                break;
        }

        // Nothing is sent unless all four flags are true. A fresh loading dialog is created for
        // each submit and is closed by changeSuccess or changeFail.
        if (phoneRight && codeRight && passRight && passwordRight) {
            // 修改密码
            loadingDialog = LoadingDialog.newInstance(false);
            loadingDialog.show(getSupportFragmentManager(), "loading");
            if (mPresenter != null) {
                mPresenter.submit(phone, code, pass);
            }
        }
    }

    @Override
    public void countdownCounting(Long time) {
        Log.i(TAG, "countdownCounting: ");
        // Derives the seconds left from the elapsed time. With countdown 60 and time 15, the
        // button reads "45S". When time reaches 60 the difference is 0 and the label is left
        // unchanged, which avoids showing "0S" before countdownReset restores the send text.
        long newCountdown = countdown - time;
        if (0 != newCountdown) {
            codeSend.setText(newCountdown + "S");
        }
    }

    @Override
    public void countdownReset() {
        // Ends the countdown by enabling the button that getMobileCode disabled and restoring its
        // original text.
        codeSend.setEnabled(true);
        codeSend.setText(R.string.send_code);
    }

    @Override
    public void codeSuccess() {
        showToast("验证码已发送,请稍后查看");
    }

    @Override
    public void changeSuccess() {
        // Closes the loading dialog and leaves the screen once the password has been changed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void changeFail(String msg) {
        // Keeps the screen open so the user can correct the input, and shows the presenter's
        // message.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToast(msg);
    }

    // ------------------------------------------------------------------------
    // 生命周期回调
    // ------------------------------------------------------------------------

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_forget;
    }

    // ------------------------------------------------------------------------
    // 事件实现
    // ------------------------------------------------------------------------

    private class ActionListener implements View.OnClickListener {

        /**
         * Fixed action code chosen at construction; a code with no matching case does nothing when
         * clicked.
         */
        private int action;

        public ActionListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                case 1:
                    finish();
                    break;
                case 2:
                    getMobileCode();
                    break;
                case 3:
                    changeSubmit();
                    break;
            }
        }
    }
}
