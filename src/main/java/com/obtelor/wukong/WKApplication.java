/*
 * Sets up the whole process at startup. onCreate stores the static instance, then starts the HTTP
 * stack, the NIM messaging SDK, preferences, Umeng analytics, the Umeng report hook and the
 * sensitive-word filter. NIM setup runs in every process. Push handling, pinyin, the UI kit and
 * notification settings run only in the main process.
 */
package com.obtelor.wukong;

import android.text.TextUtils;
import android.util.Log;

import com.module.resource.base.BaseModuleApplication;
import com.module.resource.base.mapping.MappingUtil;
import com.obtelor.wukong.cache.PreferenceHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.ReportEventHelper;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.NIMInitManager;
import com.obtelor.wukong.nim.NimSDKOptionConfig;
import com.obtelor.wukong.nim.common.util.crash.AppCrashHandler;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nim.config.preference.UserPreferences;
import com.obtelor.wukong.nim.contact.ContactHelper;
import com.obtelor.wukong.nim.event.DemoOnlineStateContentProvider;
import com.obtelor.wukong.nim.mixpush.DemoMixPushMessageHandler;
import com.obtelor.wukong.nim.mixpush.DemoPushContentProvider;
import com.obtelor.wukong.nim.session.NimDemoLocationProvider;
import com.obtelor.wukong.nim.session.SessionHelper;
import com.netease.nim.uikit.SensitiveWordsUtils;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.api.UIKitOptions;
import com.netease.nim.uikit.nim.business.contact.core.query.PinYin;
import com.netease.nim.uikit.nim.common.util.log.LogUtil;
import com.netease.nim.uikit.nim.common.util.storage.StorageType;
import com.netease.nim.uikit.nim.common.util.storage.StorageUtil;
import com.netease.nim.uikit.nim.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.umeng_wring.UmengReportHelper;

public class WKApplication extends BaseModuleApplication {
    /**
     * Set in onCreate. The getter rebuilds it if it is still null when first requested.
     */
    private PreferenceHolder preferenceHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so the static instance is already set while the helpers
        // below start.
        mInstance = this;
        initHttp();
        // Runs after initHttp.
        initNim();
        preferenceHolder = new PreferenceHolder();
        initUmeng();
        // The helper is given this application as its context.
        UmengReportHelper.init(this,new ReportEventHelper(this));
        SensitiveWordsUtils.init(this);
    }

    private void initMapping(){
        MappingUtil.init(this);
    }

    private void initUmeng(){
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                null);
        UMConfigure.setLogEnabled(true);
        //设置页面模式，支持的模式有两种：AUTO(页面模式)和MANUAL(手动模式).
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initHttp(){
        EasyHttp.init(this);
        HttpManager.init();
    }
    /**
     * Lazily builds a PreferenceHolder if one has not been created yet, so a caller always gets a
     * non-null holder.
     */
    public PreferenceHolder getPreferenceHolder() {
        if (preferenceHolder == null) {
            preferenceHolder = new PreferenceHolder();
        }
        return preferenceHolder;
    }


    private void initNim() {
        DemoCache.setContext(this);
        // Passes the stored credentials, or null when none are saved, so NIM can restore the
        // previous login at startup.
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // StorageUtil must be initialized before initLog, because initLog asks it for the log
        // directory.
        StorageUtil.init(this, null);
        ScreenUtil.init(this);
        initLog();
        AppCrashHandler.getInstance(this);// 注册Crash监听

        // Secondary processes stop here and skip push, pinyin and UI kit setup.
        if (NIMUtil.isMainProcess(this)) {
            // 注册混合推送接收处理
            NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());

            PinYin.init(this);
            // validate is called only after init has loaded the pinyin data.
            PinYin.validate();
            initUIKit();

            // 初始化消息提醒配置
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

            // 已经删除的消息收到后是否通知
            NIMClient.toggleRevokeMessageNotification(false);

            // 初始化消息提醒
            NIMInitManager.getInstance().init(true);

            // 音视频通话
            initAVChatKit();
            // 实时通话
            initRTSKit();
        }
    }


    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        // Both account and token must be non-empty, otherwise null means no login. For account
        // "Alice", DemoCache gets "alice" but LoginInfo keeps "Alice".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private void initLog() {
        final String basePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG);
        // Records messages at Log.DEBUG level and above into the storage log directory.
        LogUtil.init(basePath, Log.DEBUG);
        LogUtil.i("demo", " demo log path=" + basePath);
    }


    private void initUIKit() {
        // 初始化UIKit模块
        NimUIKit.init(this, buildUIKitOptions());

        // 设置地理位置提供者。如果需要发送地理位置消息，必须提供。
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // Runs after NimUIKit.init, since these helpers hook into the kit it sets up.
        SessionHelper.init();
        ContactHelper.init();
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());

        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
        return options;
    }

    private void initAVChatKit() {
    }

    private void initRTSKit() {
    }
}
