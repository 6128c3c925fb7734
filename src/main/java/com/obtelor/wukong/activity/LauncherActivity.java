/*
 * Entry screen that decides where the app goes after start. On the first launch in a process it
 * waits until NimUIKit finishes initialising, after a one-second splash delay. It then opens the
 * guide when the stored version is older, the login screen when no saved account and token exist,
 * or routes through onIntent. Later launches skip the wait and call onIntent from bindEvent. New
 * intents go the same way unless the splash is still pending. onIntent sends logged-out users to
 * login, notification clicks to MainActivity with at most one message, and other intents to
 * MainActivity. Each of these paths finishes the activity.
 */
package com.obtelor.wukong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.common.util.sys.SysInfoUtil;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.common.util.log.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class LauncherActivity extends BaseActivity {

    private static final String TAG = "LauncherActivity_";

    /**
     * Static, so it stays false for later launcher instances in the same process; onResume clears
     * it on the first run.
     */
    private static boolean firstEnter = true; // 是否首次进入


    /**
     * True while the first-run splash delay is pending; while it is set, onNewIntent stores the
     * intent but defers routing.
     */
    private boolean customSplash = false; // 定制化SplashView，可自定义

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.bar_transparent;
    }

    @Override
    protected void initData() {
        super.initData();
        Log.i(TAG, "initData: ");
        // Paired with the false that onDestroy sets.
        DemoCache.setMainTaskLaunching(true);
        if (savedInstanceState != null) {
            setIntent(new Intent()); // 从堆栈恢复，不再重复解析之前的intent
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actitvity_launcher;
    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        Log.i(TAG, "bindEvent: ");

        // When the launcher opens on top of an existing task, it closes instead of routing again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (!firstEnter) { // 非第一次进入
            onIntent();
        } else {
            customSplash = true; // 第一次进入，附加自定义 SplashView
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i(TAG, "onNewIntent: ");

        setIntent(intent);
        if (customSplash) {
            return; // 在闪屏时点击进入通知，不直接处理通知跳转逻辑
        }
        onIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "onResume: ");

        if (firstEnter) {
            firstEnter = false;

            // Reposts itself every 150 ms until NimUIKit reports its init complete, then routes.
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!NimUIKit.isInitComplete()) {
                        LogUtil.i(TAG, "wait for uikit cache!");
                        new android.os.Handler().postDelayed(this, 150);
                    } else {
                        /**
                         * @Desc 软件版本更新versionCode
                         */
                        int softVersion = CommonCacheHolder.readSoftVersion();
                        int currentVersion = AndTools.getVerCode();
                        Log.i(TAG, "run: softVersion = " + softVersion + "  verCode = " + currentVersion);
                        // For example, a stored value of 3 with a current code of 4 opens
                        // AppGuideActivity instead of continuing to login or main.
                        if (softVersion < currentVersion) {
                            openActivity(AppGuideActivity.class);
                            finish();
                            return;
                        }

                        // The splash is over, so later intents in onNewIntent go through onIntent
                        // directly.
                        customSplash = false;
                        // With a saved account and token, continue as logged in; otherwise show
                        // login and close.
                        if (canAutoLogin()) {
                            onIntent();
                        } else {
                            AccountLoginActivity.start(LauncherActivity.this);
                            finish();
                        }
                    }
                }
            };

            // 有闪屏时延迟执行
            if (customSplash) {
                new android.os.Handler().postDelayed(mRunnable, 1000);
            } else {
                mRunnable.run();
            }
        }
    }

    /**
     * True only when both the saved account and the saved token are non-empty.
     */
    private boolean canAutoLogin() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }


    @Override
    public void finish() {
        super.finish();
        // 不需要动画效果
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "onDestroy: ");

        DemoCache.setMainTaskLaunching(false);
    }

    /**
     * 不保存历史Intent数据，当系统意外重启时，不再重新加载该Intent
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * 处理Intent
     */
    private void onIntent() {

        LogUtil.i(TAG, "onIntent...");

        //正常无异常处理
        if (TextUtils.isEmpty(DemoCache.getAccount())) { // 判断当前app是否已经登录过
            // 若还没有登录过，开启登录界面
            if (!SysInfoUtil.stackResumed(this)) {
                AccountLoginActivity.start(this);
            }
            finish();
        } else {
            // 已经登录过了，处理intent
            Intent intent = getIntent();
            // Each non-null intent returns from one of the two branches below, so the check after
            // this block is reached only with a null intent.
            if (intent != null) {
                // 点击通知栏跳转过来
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    // 点击推送消息
                    parseNotifyIntent(intent);
                    return;
                } else {
                    // 点击Tab跳转
                    parseNormalIntent(intent);
                    return;
                }
            }
            if (!firstEnter && intent == null) {
                finish();
            } else {
                showMainActivity();
            }
        }
    }

    /**
     * 点击通知栏跳转，启动会话
     */
    private void parseNotifyIntent(Intent intent) {
        ArrayList messages = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only a single message is forwarded; zero or several messages open MainActivity without
        // extra data.
        if (messages == null || messages.size() != 1) {
            showMainActivity(null);
        } else {
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
        }
    }

    /**
     * 点击Tab跳转
     */
    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent);
    }

    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {

        Log.i(TAG, "showMainActivity: ");
        // Even with an account, an empty JWT token sends the user to login instead of
        // MainActivity.
        if (StringUtils.isNullOrEmpty(Preferences.getUserTokenJWT())){
            AccountLoginActivity.start(this);
            finish();
        } else {
            MainActivity.start(this, intent);
            finish();
        }
    }
}
