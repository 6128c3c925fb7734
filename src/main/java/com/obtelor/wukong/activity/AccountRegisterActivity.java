/*
 * Collects a phone number, an SMS code, a password entered twice and an optional referral code,
 * checks each one locally, and passes them with the last known location to the RegisterPresenter
 * to register. bindEvent attaches four click actions through ActionListener and starts the
 * location permission check. Once permissions are granted, permissionNeeds either reads a location
 * into currentLocationGPS or opens the system location settings. The presenter answers through the
 * RegisterView callbacks: countdown ticks relabel the send-code button, failures show a toast and
 * close the loading dialog, and success opens AccountLoginReplenishInfo.
 */
package com.obtelor.wukong.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.bean.LocationGPS;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.LocationsUtil;
import com.module.resource.base.utils.MobileNumberUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.config.PermissionRequestUtil;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.mPresenter.RegisterPresenter;
import com.obtelor.wukong.mPresenter.impl.RegisterPresenterImpl;
import com.obtelor.wukong.mView.RegisterView;
import com.obtelor.wukong.utils.ViewDelayedHide;
import com.weavey.loading.lib.LoadingLayout;
import com.zhouyou.http.utils.Utils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * @describe 用户注册
 */
@RuntimePermissions
public class AccountRegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView, CustomDialogConvert {
    /**
     * Tag for the Log calls in this activity.
     */
    private static final String TAG = "AccountRegisterActivity";

    /**
     * Each input has a paired TextView that shows its validation message, which ViewDelayedHide
     * hides again after a delay.
     */
    private EditText registerPhoneInput;
    private TextView registerPhoneWringTips;
    private EditText registerCodeInput;
    private TextView registerCodeSend;
    private TextView registerCodeWringTips;
    private EditText registerPassInput;
    private TextView registerPassInputWring;
    private EditText registerPasswordInput;
    private TextView registerPasswordInputWring;
    private EditText registerRecomCodeInput;
    private TextView registerRecomCodeWring;

    private TextView passwordForgetSub;

    private LoadingDialog loadingDialog;
    private CustomDialog permissionDialog;
    private CustomDialog agreementDialog;

    /**
     * Results of the most recent registerSubmit run; the request is sent only when phoneRight,
     * codeRight, passRight and passwordRight are all true.
     */
    private boolean phoneRight;
    private boolean codeRight;
    private boolean passRight;
    private boolean passwordRight;
    private boolean recomCode;
    /**
     * Countdown length in seconds, passed to phoneCodeGet and used by countdownCounting to turn
     * elapsed ticks into remaining seconds.
     */
    private long countdown = 60;
    /**
     * Filled in asynchronously by the location listener in permissionNeeds; while it is still
     * null, registration sends null for province and city.
     */
    private LocationGPS currentLocationGPS = null;


    /**
     * Holds the views of a dialog layout so that initWebView can switch between the web page and
     * the loading layout.
     */
    static class ViewHolder {
        WebView mWebView;
        private LoadingLayout mLoadingLayout;

        ViewHolder(View rootView) {
            mLoadingLayout = rootView.findViewById(R.id.common_loading_layout);
            mWebView = rootView.findViewById(R.id.agreement_dwebview);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Looks up the views; this must run before bindEvent, because bindEvent attaches listeners to
     * registerCodeSend and passwordForgetSub.
     */
    @Override
    protected void bindView() {
        super.bindView();
        registerPhoneInput = findViewById(R.id.register_phone_input);
        registerPhoneWringTips = findViewById(R.id.register_phone_wring_tips);
        registerCodeInput = findViewById(R.id.register_code_input);
        registerCodeSend = findViewById(R.id.register_code_send);
        registerCodeWringTips = findViewById(R.id.register_code_wring_tips);
        registerPassInput = findViewById(R.id.register_pass_input);
        registerPassInputWring = findViewById(R.id.register_pass_input_wring);
        registerPasswordInput = findViewById(R.id.register_password_input);
        registerPasswordInputWring = findViewById(R.id.register_password_input_wring);
        registerRecomCodeInput = findViewById(R.id.register_recom_code_input);
        registerRecomCodeWring = findViewById(R.id.register_recom_code_wring);

        passwordForgetSub = findViewById(R.id.password_forget_sub);
    }

    /**
     * The integer given to each ActionListener selects its action: 1 closes the screen, 2 sends a
     * code, 3 submits, 4 opens the agreement. The permission check that leads to location lookup
     * also starts here.
     */
    @Override
    protected void bindEvent() {
        super.bindEvent();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new ActionListener(1));
        registerCodeSend.setOnClickListener(new ActionListener(2));
        passwordForgetSub.setOnClickListener(new ActionListener(3));
        findViewById(R.id.register_treaty).setOnClickListener(new ActionListener(4));

       AccountRegisterActivityPermissionsDispatcher.permissionNeedsWithPermissionCheck(this);
    }

    @Override
    protected RegisterPresenter initInjector() {
        return new RegisterPresenterImpl();
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        // Asks the base activity for a transparent status bar.
        return ImmersionBarEvent.bar_transparent;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // keyboardEnable lets the layout adjust when the soft keyboard opens, so the lower inputs
        // stay visible.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    /**
     * time is the number of elapsed ticks, and the label shows the remaining seconds. For example,
     * countdown 60 and time 15 gives 45 followed by the resend text. When the remainder is 0 the
     * label is left as it is, and countdownReset then restores it.
     */
    @Override
    public void countdownCounting(Long time) {
        Log.i(TAG, "countdownCounting: ");
        if (0 != (countdown - time)) {
            registerCodeSend.setText((countdown - time) + "秒重新获取");
        }
    }

    /**
     * Re-enables the button that getMobileCode disabled and restores its send-code text.
     */
    @Override
    public void countdownReset() {
        registerCodeSend.setEnabled(true);
        registerCodeSend.setText(R.string.send_code);
    }

    @Override
    public void registerSuccess() {
        // finish removes this screen from the back stack, so Back does not return to registration.
        openActivity(AccountLoginReplenishInfo.class);
        finish();
    }

    /**
     * For id 1 a toast appears in both cases. For id 2 a toast appears only when the number is
     * already registered. Other ids do nothing.
     */
    @Override
    public void existsPhone(int id, boolean isExists) {
        switch (id) {
            case 1:
                showToast(isExists ? "手机号已被注册" : "正在发送验证码!");
                break;
            case 2:
                if (isExists) {
                    showToast("手机号已被注册");
                }
                break;
        }
    }

    @Override
    public void requestFail(int id, String desc) {
        showToast(desc);
        requestCompletion(id);
    }

    /**
     * Ignores id and only dismisses the loading dialog; that dialog is null until registerSubmit
     * has shown one.
     */
    @Override
    public void requestCompletion(int id) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result on to the dispatcher, which calls permissionNeeds,
        // permissionNeverAskAgain or permissionDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      AccountRegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs once all three permissions are held. If location services are on, LocationsUtil
     * delivers a LocationGPS into currentLocationGPS. Otherwise the location-source settings
     * screen is opened and no location is read on that path.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionNeeds() {

        if (LocationsUtil.isLocationEnabled(this)) {
            LocationsUtil.initLocation(this, new NormalListener<LocationGPS>() {
                @Override
                public void Result(LocationGPS result) {
                    currentLocationGPS = result;
                    Log.i(TAG, "Result: = " + result.toString());
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Shows no explanation and asks for the permissions again straight away.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionDenied() {
        showToast("你拒绝了某些权限！");
    }

    /**
     * Reached when the user has blocked further prompts. The dialog's content is filled in by
     * convert under the permission label.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionNeverAskAgain() {
        permissionDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.permission, R.layout.view_dialog_permission_never_ask, this::convert);
        permissionDialog.show(getSupportFragmentManager(), CustomDialogLabel.permission.getLabel());
    }

    /**
     * Fills in a dialog layout according to its label. For the permission label, the confirm
     * button opens this app's detail settings with request code 1032, which onActivityResult uses
     * to check permissions again. For the agreement label, the page is loaded into the layout's
     * WebView.
     */
    @Override
    public void convert(CustomDialogLabel label, String tag, View view) {
        switch (label) {
            case permission:
                PermissionRequestUtil.ViewHolder permissionHolder = new PermissionRequestUtil.ViewHolder(view);
                permissionHolder.dialogTitle.setText("您拒绝了所需要的相关权限,需要进入系统设置手动修改设置");
                permissionHolder.dialogSure.setText(R.string.sure);
                permissionHolder.dialogCancel.setText(R.string.cancel);
                permissionHolder.dialogSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 1032);
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                    }
                });

                permissionHolder.dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                    }
                });
                break;
            case agreement:
                initWebView(new ViewHolder(view));
                break;
        }
    }
    /**
     * Configures the WebView (zoom, wide viewport, JavaScript, no cache) and loads the user
     * agreement URL. Page and error callbacks switch the loading layout between status 0 and
     * status 3 depending on network availability.
     */
    private void initWebView(ViewHolder viewHolder) {
        WebSettings settings = viewHolder.mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        viewHolder.mWebView.setWebChromeClient(new WebChromeClient());
        viewHolder.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The page is shown and the loading layout set to status 0 only when the network
                // is available.
                if (Utils.isNetworkAvailable(getContext())) {
                    viewHolder.mWebView.setVisibility(View.VISIBLE);
                    viewHolder.mLoadingLayout.setStatus(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // Errors that happen while the network is available leave both views unchanged.
                // The status check avoids setting status 3 again when it is already set.
                if (!Utils.isNetworkAvailable(getContext())) {
                    viewHolder.mWebView.setVisibility(View.GONE);
                    if (viewHolder.mLoadingLayout.getStatus() != 3) {
                        viewHolder.mLoadingLayout.setStatus(3);
                    }

                }
                super.onReceivedError(view, request, error);
            }
        });
        String url = RequestUrlManager.urlSplicing("/api/v1/setting/userAgreement");
        viewHolder.mWebView.loadUrl(url);

    }

    /**
     * Checks the phone number. On RIGHT it asks the presenter to send a code with the countdown
     * length and disables the button until countdownReset. FALSE and NULL show different messages
     * under the phone field.
     */
    private void getMobileCode() {
        String phone = registerPhoneInput.getText().toString();
        MobileNumberUtil.NumberState stateNumber = MobileNumberUtil.checkMobile(phone);
        switch (stateNumber) {
            case FALSE:
                registerPhoneWringTips.setText(R.string.input_phone_error);
                ViewDelayedHide.delayeHide(registerPhoneWringTips);
                break;
            case NULL:
                registerPhoneWringTips.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(registerPhoneWringTips);
                break;
            case RIGHT:
                if (mPresenter != null) {
                    mPresenter.phoneCodeGet(phone, countdown);
                }
                registerCodeSend.setEnabled(false);
                break;
        }
    }

    /**
     * Checks every field in turn, and each failure shows its own message. A bad phone number does
     * not stop the later checks, so several messages can appear at once.
     */
    private void registerSubmit() {

        String phone = registerPhoneInput.getText().toString();
        MobileNumberUtil.NumberState stateNumber = MobileNumberUtil.checkMobile(registerPhoneInput.getText().toString());


        switch (stateNumber) {
            case FALSE:
                phoneRight = false;
                registerPhoneWringTips.setText(R.string.input_phone_error);
                ViewDelayedHide.delayeHide(registerPhoneWringTips);
                break;
            case NULL:
                phoneRight = false;
                registerPhoneWringTips.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(registerPhoneWringTips);
                break;
            case RIGHT:
                phoneRight = true;
                break;
        }

        String code = registerCodeInput.getText().toString();
        MobileNumberUtil.NumberState stateCode = MobileNumberUtil.checkPhoneCode(code);

        switch (stateCode) {
            case FALSE:
                codeRight = false;
                registerCodeWringTips.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(registerCodeWringTips);
                break;
            case NULL:
                codeRight = false;
                registerCodeWringTips.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(registerCodeWringTips);
                break;
            case RIGHT:
                codeRight = true;
                break;
        }

        // Returning here skips the password checks, so their messages appear only after the code
        // is valid. Submitting could not happen anyway, because codeRight is false.
        if (!codeRight) {
            return;
        }
        String pass = registerPassInput.getText().toString();
        MobileNumberUtil.NumberState stateDynamicPass = MobileNumberUtil.checkLoginPass(pass);
        switch (stateDynamicPass) {
            case FALSE:
                passRight = false;
                registerPassInputWring.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(registerPassInputWring);
                break;
            case NULL:
                passRight = false;
                registerPassInputWring.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(registerPassInputWring);
                break;
            // INIT hides the message without showing text and counts as not valid.
            case INIT:
                passRight = false;
                registerPassInputWring.setVisibility(View.GONE);
                break;
            case RIGHT:
                passRight = true;
                break;
        }

        String password = registerPasswordInput.getText().toString();
        MobileNumberUtil.NumberState statePassword = MobileNumberUtil.checkLoginPass(password);

        switch (statePassword) {
            case FALSE:
                passwordRight = false;
                registerPasswordInputWring.setText(R.string.input_length_error);
                ViewDelayedHide.delayeHide(registerPasswordInputWring);
                break;
            case NULL:
                passwordRight = false;
                registerPasswordInputWring.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(registerPasswordInputWring);
                break;
            case INIT:
                passwordRight = false;
                registerPasswordInputWring.setVisibility(View.GONE);
                break;
            // The confirmation passes only if the first password also passed and both strings are
            // equal. Two entries that each pass checkLoginPass but differ still fail here and show
            // a mismatch message.
            case RIGHT:
                passwordRight = (passRight && pass.equals(password));

                if (!passwordRight) {
                    registerPasswordInputWring.setText("密码不一致");
                    ViewDelayedHide.delayeHide(registerPasswordInputWring);
                }
                break;
        }

        String recomCodeText = registerRecomCodeInput.getText().toString();
        // The referral code is optional and is never validated.
        recomCode = !StringUtils.isNullOrEmpty(recomCodeText);

        // The loading dialog stays open until requestCompletion or requestFail dismisses it. The
        // referral text is sent as null when StringUtils.isNullString reports it so, and province
        // and city are sent as null when no location was received.
        if (phoneRight && codeRight && passRight && passwordRight) {
            loadingDialog = LoadingDialog.newInstance();
            loadingDialog.show(getSupportFragmentManager(), "loading");
            if (null != mPresenter) {
                mPresenter.registerPhone(
                        phone,
                        code,
                        pass,
                        password,
                        StringUtils.isNullString(recomCodeText) ? null : recomCodeText,
                        currentLocationGPS != null ? currentLocationGPS.getAdmin() : null,
                        currentLocationGPS != null ? currentLocationGPS.getLocality() : null
                );
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1032 matches the code used when opening the app detail settings. Coming back re-runs the
        // permission check, which can show the never-ask dialog again if access is still denied.
        if (requestCode == 1032) {
          AccountRegisterActivityPermissionsDispatcher.permissionNeedsWithPermissionCheck(AccountRegisterActivity.this);
        }
    }

    /**
     * One shared click handler; the action number set in bindEvent decides what a click does.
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
                    finish();
                    break;

                case 2:
                    getMobileCode();
                    break;
                case 3:
                    registerSubmit();

                    break;
                case 4:
                    Bundle bundle = new Bundle();
                    // The agreement opens in WebDialogActivity with a transparent window instead
                    // of the in-activity dialog.
                    bundle.putString("TREATY_WEB_URL", RequestUrlManager.urlSplicing("/api/v1/setting/userAgreement"));
                    bundle.putBoolean("IS_TRANSPARENT", true);
                    openActivity(WebDialogActivity.class, bundle);
                    break;
            }
        }
    }


}
