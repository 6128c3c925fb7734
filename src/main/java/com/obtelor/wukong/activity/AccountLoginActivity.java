/*
 * Drives a phone-and-password sign-in screen: it validates the two fields, asks the presenter to
 * log in (passing region and city when a location fix exists), then either opens a
 * profile-completion screen or logs into NimUIKit and opens the main screen. Agreement to the
 * terms gates the login button. The agreement page opens on its own when the app version code is
 * greater than the one stored in Preferences, and an OK result from it marks agreement. Location
 * and phone-state permissions are requested at bind time through the generated dispatcher, whose
 * callbacks land on the annotated methods at the end. Saved credentials fill the fields on the
 * first onResume, and an ACCOUNT_INFO_FILL event arms an automatic login that onResume carries
 * out.
 */
package com.obtelor.wukong.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpActivityManager;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.bean.LocationGPS;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.LocationsUtil;
import com.module.resource.base.utils.MobileNumberUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.config.PermissionRequestUtil;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.mPresenter.LoginPresenter;
import com.obtelor.wukong.mPresenter.impl.LoginPresenterImpl;
import com.obtelor.wukong.mView.LoginView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nim.config.preference.UserPreferences;
import com.obtelor.wukong.nimlive.util.file.AssetCopyer;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.obtelor.wukong.utils.ViewDelayedHide;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Makes the permissions library generate AccountLoginActivityPermissionsDispatcher, which calls
 * the annotated methods below from the same package, so they must not be private.
 */
@RuntimePermissions
public class AccountLoginActivity extends BaseActivity<LoginPresenter> implements LoginView, CustomDialogConvert {

    private static final String TAG = "AccountLoginActivity";

    /**
     * Becomes true after the first onResume, so saved number and password are written into the
     * fields only once per instance and later resumes keep what the user typed.
     */
    private boolean autoPut;
    /**
     * Set by the ACCOUNT_INFO_FILL event and cleared at the start of userLogin, so each event
     * leads to at most one automatic attempt in onResume.
     */
    private boolean isAutoLogin = false;

    // 请求协议与隐私政策页
    private static final int TREATY_REQUEST_CODE = 4648;
    /**
     * Intent extra key written by start(Context, boolean) and read by onParseIntent to decide
     * whether to show the kicked-out dialog.
     */
    private static final String KICK_OUT = "KICK_OUT";


    TextView loginWelcome;
    View phoneInputLine;
    EditText phoneNumber;
    TextView phoneInputTips;
    View passInputLine;
    EditText passNumber;
    TextView passInputTips;
    private ImageView loginTreatyMark;



    /**
     * Whether the user has agreed. The checkbox toggles it, an OK result from the agreement page
     * sets it, and the login button does nothing else while it is false.
     */
    private boolean isTreatyPre = false;
    /**
     * Results of the last validation in userLogin; both are recomputed on every call, and the
     * request goes out only when both are true.
     */
    private boolean phoneRight = false;
    private boolean passRight = false;
    TextView loginRegisterTips;
    private TextView loginTreatyTips;
    private LinearLayout loginTreatyView;
    TextView loginPasswordForget;
    TextView accountLogin;


    /**
     * One listener for all five clickable views, dispatched by id; SingleClickUtil drops repeated
     * clicks before any branch runs.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SingleClickUtil.isSingleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.login_treaty_view:
                    toTreatyActivity();
                    break;
                case R.id.login_password_forget:
                    openActivity(AccountPasswordForget.class);
                    break;
                case R.id.account_login:
                    if (!isTreatyPre) {
                        showToast("请阅读并同意“用户协议”和“隐私政策”");
                        return;
                    }
                    userLogin();
                    break;
                case R.id.login_treaty_mark:
                    isTreatyPre = !isTreatyPre;
                    loginTreatyMark.setSelected(isTreatyPre);
                    break;
                case R.id.login_register_tips:
                    openActivity(AccountRegisterActivity.class);
                    break;
            }
        }
    };
    /**
     * Pending NimUIKit login; the loading dialog's dismiss listener aborts it, and onComplete sets
     * it back to null.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    LoadingDialog loadingDialog;
    /**
     * Stays null until the location callback in permissionNeeds fires; until then userLogin sends
     * null for both region and city.
     */
    private LocationGPS currentLocationGPS = null;

    @Override
    protected LoginPresenter initInjector() {
        return new LoginPresenterImpl();
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.bar_transparent;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // Lets the immersion bar react to the soft keyboard so the input fields stay reachable
        // under the transparent bar.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    @Override
    protected void receiveLiveEventBus() {
        super.receiveLiveEventBus();
        // The payload is ignored: any ACCOUNT_INFO_FILL event only arms isAutoLogin, and the login
        // itself waits for the next onResume, which reads the credentials from AccountHolder.
        LiveEventBus.get("ACCOUNT_INFO_FILL", AccountInfo.class)
                .observe(this, new Observer<AccountInfo>() {
                    @Override
                    public void onChanged(@Nullable AccountInfo accountInfo) {
                        isAutoLogin = true;
                    }
                });
    }

    @Override
    protected void initData() {
        onParseIntent();
        // Both flags start false for each instance, so the fields get filled on its first onResume
        // and auto-login waits for a new event.
        isAutoLogin = false;
        autoPut = false;
        //结束其他所有的Activity
        MvpActivityManager.getInstance().finishOtherActivity(this);
    }


    @Override
    protected void bindView() {
        super.bindView();
        loginWelcome = (TextView) findViewById(R.id.login_welcome);
        phoneInputLine = findViewById(R.id.phone_input_line);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        phoneInputTips = (TextView) findViewById(R.id.phone_input_tips);
        passInputLine = findViewById(R.id.pass_input_line);
        passNumber = (EditText) findViewById(R.id.pass_number);
        passInputTips = (TextView) findViewById(R.id.pass_number_input_tips);
        loginTreatyView = (LinearLayout) findViewById(R.id.login_treaty_view);
        loginTreatyMark = (ImageView) findViewById(R.id.login_treaty_mark);
        loginTreatyTips = (TextView) findViewById(R.id.login_treaty_tips);
        loginPasswordForget = (TextView) findViewById(R.id.login_password_forget);
        accountLogin = (TextView) findViewById(R.id.account_login);
        loginRegisterTips = (TextView) findViewById(R.id.login_register_tips);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Starts the checkbox in step with isTreatyPre; the click listener and onActivityResult
        // keep it in step afterwards.
        loginTreatyMark.setSelected(isTreatyPre);

        // Builds the tip from two coloured spans, grey lead text and a yellow label; a tap
        // anywhere on loginTreatyView opens the agreement page.
        List<TextTypeSpan> listSpan = new LinkedList<>();
        listSpan.add(new TextTypeSpan("我已阅读并同意", "#dadada"));
        listSpan.add(new TextTypeSpan("“用户协议和隐私政策”", "#ffcc00"));
        SpanUtil.SpanDiversity(loginTreatyTips, listSpan);

        // Starts the permission flow at bind time: if all three permissions are already held,
        // location starts at once; otherwise a rationale or the system dialog follows.
        AccountLoginActivityPermissionsDispatcher.permissionNeedsWithPermissionCheck(this);

        loginPasswordForget.setOnClickListener(clickListener);
        accountLogin.setOnClickListener(clickListener);
        loginRegisterTips.setOnClickListener(clickListener);
        loginTreatyView.setOnClickListener(clickListener);
        loginTreatyMark.setOnClickListener(clickListener);
        showTreatyDialog();
    }


    /**
     * Opens the agreement page once per new app version. When the current version code is greater
     * than the stored one, it stores the current code and opens the page 300 ms later. Example:
     * stored 5 and current 6 opens the page and stores 6; the next launch compares 6 > 6 and
     * skips. The code is stored before the page opens, so leaving it without agreeing does not
     * bring it back on the next launch.
     */
    private void showTreatyDialog() {
        boolean redVersionCode = AndTools.getVerCode() > Preferences.redVersionCode();
        if (redVersionCode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Preferences.saveVersionCode(AndTools.getVerCode());
                    toTreatyActivity();
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: autoPut = " + autoPut);

        // autoPut guards both fills, so they happen only on the first resume; the assignment below
        // it runs on every resume.
        if (!StringUtils.isNullOrEmpty(AccountHolder.getUserNumber()) && !autoPut)
            phoneNumber.setText(AccountHolder.getUserNumber());
        if (!StringUtils.isNullOrEmpty(AccountHolder.getUserPass()) && !autoPut)
            passNumber.setText(AccountHolder.getUserPass());
        autoPut = true;

        // Auto-login refills both fields from AccountHolder even after the first resume,
        // overwriting typed text, and then calls userLogin. It is skipped when either saved value
        // is empty.
        if (isAutoLogin && !StringUtils.isNullOrEmpty(AccountHolder.getUserNumber())
                && !StringUtils.isNullOrEmpty(AccountHolder.getUserPass())) {
            phoneNumber.setText(AccountHolder.getUserNumber());
            passNumber.setText(AccountHolder.getUserPass());
            userLogin();
        }
    }


    /**
     * Opens WebDialogActivity for a result under TREATY_REQUEST_CODE with the agreement URL joined
     * by RequestUrlManager; onActivityResult handles the reply.
     */
    private void toTreatyActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("TREATY_WEB_URL", RequestUrlManager.urlSplicing("/api/v1/setting/userAgreement"));
        bundle.putBoolean("IS_TRANSPARENT", true);
        bundle.putString("DIALOG_TITLE", "用户协议和隐私政策");
        openActivityResult(WebDialogActivity.class, bundle, TREATY_REQUEST_CODE);
    }

    /**
     * Validates both fields and sends the request only when both pass. Each failure shows a tip
     * that ViewDelayedHide hides after a delay. Both checks always run, so two tips can show at
     * once. Example: a number that checkMobile rates RIGHT with a password that checkLoginPass
     * rates FALSE gives phoneRight true and passRight false, and shows the minimum-length tip;
     * nothing is sent.
     */
    private void userLogin() {
        // Clearing the flag first stops a later onResume from starting another automatic attempt,
        // even when validation fails.
        isAutoLogin = false;
        String phoneNum = phoneNumber.getText().toString();
        MobileNumberUtil.NumberState result = MobileNumberUtil.checkMobile(phoneNum);
        switch (result) {
            case RIGHT:
                phoneRight = true;
                break;
            case FALSE:
                phoneInputTips.setText(R.string.input_phone_error);
                ViewDelayedHide.delayeHide(phoneInputTips);
                phoneRight = false;
                break;
            case NULL:
                phoneInputTips.setText(R.string.input_phone_empty);
                ViewDelayedHide.delayeHide(phoneInputTips);
                phoneRight = false;
                break;
        }
        String loginPass = passNumber.getText().toString();
        MobileNumberUtil.NumberState passResult = MobileNumberUtil.checkLoginPass(loginPass);
        switch (passResult) {
            case RIGHT:
                passRight = true;
                break;
            case FALSE:
                passRight = false;
                passInputTips.setText("至少6位密码");
                ViewDelayedHide.delayeHide(passInputTips);
                break;
            case NULL:
                passRight = false;
                passInputTips.setText("请输入密码");
                ViewDelayedHide.delayeHide(passInputTips);
                break;
        }

        // Nothing happens when mPresenter is null. The loading dialog is created once and reused,
        // and the presenter answers through the LoginView callbacks below.
        if (phoneRight && passRight) {
            if (null != mPresenter) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.newInstance();
                }
                loadingDialog.show(getSupportFragmentManager(), "loading");
                mPresenter.loginUser(phoneNum, loginPass,
                        currentLocationGPS != null ? currentLocationGPS.getAdmin() : null,
                        currentLocationGPS != null ? currentLocationGPS.getLocality() : null);
            }
        }
    }


    /**
     * A null account ends with a toast. Otherwise id and tokens are stored first, and the NimUIKit
     * login runs only when the extra profile has a non-empty real name, signature and avatar. If
     * any of them is missing, the dialog closes and AccountLoginReplenishInfo opens instead.
     */
    @Override
    public void loginSuccess(AccountInfo accountInfo) {
        if (accountInfo == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showToast("数据维护中...");
            return;
        }
        //保存信息证件信息
        saveLoginInfo(String.valueOf(accountInfo.getId()),
                accountInfo.getImToken(), accountInfo.getJwtToken());
        //登录成功后，去判断用户信息是否完善
        if (accountInfo.getExtra() != null && !StringUtils.isNullOrEmpty(accountInfo.getExtra().getTrueName())
                && !StringUtils.isNullOrEmpty(accountInfo.getExtra().getSign())
                && !StringUtils.isNullOrEmpty(accountInfo.getExtra().getTrueAvatar())) {
            //资料完善后，登录云信
            nimLogin(accountInfo);
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            //去完善个人信息
            openActivity(AccountLoginReplenishInfo.class);
        }
    }

    /**
     * Logs into NimUIKit with the account id as a string and the IM token. On success it copies
     * bundled assets, caches account and token in DemoCache, stores the credentials again, applies
     * notification settings, opens MainActivity and finishes this screen. Failure and exception
     * both end in onComplete.
     */
    private void nimLogin(AccountInfo accountInfo) {
        // 登录
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(false);
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
        // Ties the dialog to the request: dismissing the dialog while the login is pending aborts
        // it.
        loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
            @Override
            public void dismiss() {
                if (loginRequest != null) {
                    loginRequest.abort();
                }
            }
        });
        final String account = String.valueOf(accountInfo.getId());
        final String token = accountInfo.getImToken();
        final String jwtToken = accountInfo.getJwtToken();
        LoginInfo info = new LoginInfo(account, token);

        loginRequest = NimUIKit.login(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Log.i(TAG, "NimUIKit  onSuccess: ");
                initAsset();
                DemoCache.setAccount(account);
                DemoCache.setToken(token);
                DemoCache.setSid(account);

                saveLoginInfo(account, token, jwtToken);
                // 初始化消息提醒配置
                initNotificationConfig();

                // 进入主界面
                MainActivity.start(AccountLoginActivity.this, null);
                finish();
            }

            @Override
            public void onFailed(int code) {
                Log.i(TAG, "NimUIKit  onFailed: ");
                showToast("nim_onFailed");
                onComplete();
                // Codes 302 and 404 show the login_failed string; any other code is shown as a
                // number.
                if (code == 302 || code == 404) {
                    showToast(R.string.login_failed);
                } else {
                    showToast("登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                Log.i(TAG, "NimUIKit  onException: ");
                showToast("nim_onException");
                onComplete();
            }
        });
    }

    /**
     * Copy errors are only printed, so the success path still goes on to the main screen.
     */
    private void initAsset() {
        AssetCopyer assetCopyer = new AssetCopyer(this);
        try {
            assetCopyer.copy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the saved password and both stored tokens after a failed login, so a later instance
     * of this screen has no saved password to fill in.
     */
    @Override
    public void loginFail(String msg) {
        showToast(msg);
        onComplete();
        AccountHolder.saveUserPass(null);
        Preferences.saveUserToken("");
        Preferences.saveUserTokenJWT("");
    }

    /**
     * Shared end step for presenter and NimUIKit failures. loginRequest is nulled before the
     * dismiss, so the dismiss listener finds nothing to abort.
     */
    @Override
    public void onComplete() {
        loginRequest = null;
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * 初始化消息提醒
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // On first use it falls back to DemoCache's config and saves it, so later logins read it
        // from UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Runs twice on a full login, once after the server reply and again after the NimUIKit login,
     * with the same three values each time.
     */
    private void saveLoginInfo(final String account, final String token, final String jwtToken) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
        Preferences.saveUserTokenJWT(jwtToken);
    }

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing instance at the top is reused rather than
     * stacked; kickOut is sent as the KICK_OUT extra.
     */
    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    /**
     * Acts only on a kicked-out start. It reads from AuthService the client type that caused the
     * kick and fills kickout_content with a client label; any type not listed gets the default
     * label.
     */
    private void onParseIntent() {
        if (!getIntent().getBooleanExtra(KICK_OUT, false)) {
            return;
        }
        int type = NIMClient.getService(AuthService.class).getKickedClientType();
        String client = null;
        // 按被踢下线的客户端类型选择提示文字
        switch (type) {
            case 16:
                client = "网页端";
                break;
            case 4:
                client = "电脑端";
                break;
            case 32:
                client = "服务端";
                break;
            case 64:
                client = "电脑端";
                break;
            default:
                client = "移动端";
                break;
        }
        EasyAlertDialogHelper.showOneButtonDiolag(this, getString(R.string.kickout_notify),
                String.format(getString(R.string.kickout_content), client),
                getString(R.string.ok), true, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
    }

    /**
     * Passes results to the generated dispatcher, which routes them to permissionNeeds,
     * permissionDenied or permissionNeverAskAgain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AccountLoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Kept so the buttons wired in convert can dismiss the dialog that permissionNeverAskAgain
     * showed.
     */
    private CustomDialog permissionDialog;

    /**
     * Fills the never-ask-again dialog layout. Confirm opens this app's system details page under
     * request code 1032 and closes the dialog; cancel only closes it. Other labels are ignored.
     */
    @Override
    public void convert(CustomDialogLabel label, String s, View view) {
        switch (label) {
            case permission:
                PermissionRequestUtil.ViewHolder holder = new PermissionRequestUtil.ViewHolder(view);
                holder.dialogTitle.setText("您拒绝了所需要的相关权限,需要进入系统设置手动修改设置");
                holder.dialogSure.setText(R.string.sure);
                holder.dialogCancel.setText(R.string.cancel);
                holder.dialogSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 1032);
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                    }
                });
                holder.dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * Request code 1032 is the return from the app details page opened in convert; the permission
     * check runs again, so a permission granted there starts location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TREATY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // An OK result sets the state rather than flipping it.
                    isTreatyPre = true;
                    loginTreatyMark.setSelected(isTreatyPre);
                }
                break;
            case 1032:
                AccountLoginActivityPermissionsDispatcher.permissionNeedsWithPermissionCheck(this);
                break;
        }
    }

    /**
     * Runs only once all three permissions are held. With location services on, it starts a fix
     * whose callback fills currentLocationGPS for later logins. With them off, it opens the system
     * location settings and starts no fix in this call.
     */
    @NeedsPermission(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionNeeds() {
        if (LocationsUtil.isLocationEnabled(this)) {
            LocationsUtil.initLocation(this, new NormalListener<LocationGPS>() {
                @Override
                public void Result(LocationGPS locationGPS) {
                    currentLocationGPS = locationGPS;
                    Log.i(TAG, "Result: = " + locationGPS.toString());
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
     * Proceeds at once, so the system request shows again without any explanation first.
     */
    @OnShowRationale(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionRationale(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(value = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionDenied() {
        showToast("你拒绝了需要的权限！");
    }

    @OnNeverAskAgain(value = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void permissionNeverAskAgain() {
        // Passes this activity as the CustomDialogConvert, so convert fills in the dialog's view.
        permissionDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.permission, R.layout.view_dialog_permission_never_ask, this);
        permissionDialog.show(getSupportFragmentManager(), CustomDialogLabel.permission.getLabel());
    }


}
