package com.obtelor.wukong.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.mvp.MvpActivityManager;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.utils.LogUtil;
import com.king.module.frame.utils.StringUtils;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.calberia.modular.reminder.ReminderItem;
import com.calberia.modular.reminder.ReminderManager;
import com.calberia.modular.widght.TextUnreadReminder;
import com.calberia.modular.widght.UnreadReminderChange;
import com.module.resource.base.DoubleClickListener;
import com.module.resource.base.bean.ContractInput;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.dialog.UpgradeDialog;
import com.module.resource.base.dialog.UpgradeDialogConvert;
import com.module.resource.base.mapping.MappingLiveHolder;
import com.module.resource.base.mapping.MappingRequest;
import com.module.resource.base.mapping.MappingUtil;
import com.module.resource.base.mapping.OnRequestListener;
import com.module.resource.base.mapping.assessServiceListener.ChatServiceAssessResultListener;
import com.module.resource.base.notifybadge.NotifyBadgeManager;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.handwriting.ContractEditActivity;
import com.obtelor.wukong.base.ActivityManagerFragment;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.CheckVersionUpgrade;
import com.obtelor.wukong.bean.CustomerServiceAssessItem;
import com.obtelor.wukong.bean.ModularRelation;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.config.PermissionRequestUtil;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.fragment.MainCollegeFragment;
import com.obtelor.wukong.fragment.MainExploreFragment;
import com.obtelor.wukong.fragment.MainHomeFragment;
import com.obtelor.wukong.fragment.MainMeFragment;
import com.obtelor.wukong.fragment.im.InteractTab;
import com.obtelor.wukong.fragment.im.MainMessageFragment;
import com.obtelor.wukong.mPresenter.MainPresenter;
import com.obtelor.wukong.mPresenter.impl.MainPresenterImpl;
import com.obtelor.wukong.mView.MainView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.common.ui.viewpager.FadeInOutPageTransformer;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nim.event.OnlineStateEventManager;
import com.obtelor.wukong.nim.login.LogoutHelper;
import com.obtelor.wukong.nim.main.helper.CustomNotificationCache;
import com.obtelor.wukong.nim.main.helper.SystemMessageUnreadManager;
import com.obtelor.wukong.upgrade.UpgradeUtil;
import com.obtelor.wukong.utils.FilePathManager;
import com.obtelor.wukong.utils.FileProviderHolder;
import com.obtelor.wukong.web.CustomDialogHolder;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.framework.infra.Handlers;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * description：主页面
 */
@RuntimePermissions
public class MainActivity extends ActivityManagerFragment<MainPresenter> implements MainView, CustomDialogConvert,ReminderManager.UnreadNumChangedCallback {

    private static final String TAG = "MainActivity";

    public static void start(Context context) {
        start(context, null);
    }

    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    private List<MainTab> mainTabs;
    private BaseFragmentPagerAdapter pagerAdapter;
    MainHomeFragment homeFragment;
    MainCollegeFragment collegeFragment;
    private boolean firstLogin;
    private boolean outApp;
    LoadingDialog loadingDialog;
    ViewPager mainPager;
    MagicIndicator magicIndicator;
    private UnreadReminderChange mUnreadReminderChange;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        initLiveEvent();
    }

    @Override
    protected MainPresenter initInjector() {
        return new MainPresenterImpl();
    }

    @Override
    protected void initData() {
        firstLogin = false;
        registerObservers(true);
        registerCustomMessageObservers(true);
        registerMsgUnreadInfoObserver(false);
        registerSystemMessageObservers(false);
        initMapping();

    }

    //注册/注销在线多端同步状态监听
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class)
                .observeOtherClients(otherClientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(onlineStatusObserver, register);
    }

    Observer<List<OnlineClient>> otherClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }
            for (OnlineClient c : onlineClients) {
                int clientType = c.getClientType();
                if (clientType == ClientType.Windows || clientType == ClientType.MAC || clientType == ClientType.Web) {
                    continue;
                } else {
                    switch (clientType) {
                        case ClientType.Android:
                        case ClientType.iOS:
                            Log.i(TAG, "AuthServiceObserver: observeOtherClients =" + c.getClientType() + "  firstLogin = " + firstLogin);
                            break;
                    }
                }
            }
        }
    };

    private void kickOtherOut(OnlineClient client) {
        NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class).kickOtherClient(client).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "AuthServiceObserver: kickOtherClient onSuccess");
                // 踢掉在线的之后，触发在线多端的状态改变事件
                if (client.getClientType() == ClientType.Android || client.getClientType() == ClientType.iOS) {
                    Handlers.sharedHandler(DemoCache.getContext()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OnlineStateEventManager.publishOnlineStateEvent(true);
                        }
                    }, 2500);
                }

            }

            @Override
            public void onFailed(int code) {
                Log.i(TAG, "AuthServiceObserver: kickOtherClient onFailed");
            }

            @Override
            public void onException(Throwable throwable) {
                Log.i(TAG, "AuthServiceObserver: kickOtherClient onException");
            }
        });
    }

    //被踢出、状态变更回调
    Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {

            Log.i(TAG, "AuthServiceObserver: observeOnlineStatus =" + code.wontAutoLogin());

            if (code.wontAutoLogin()) {
                kickOut(code);
            }
        }
    };

    private void kickOut(StatusCode code) {
        Preferences.saveUserToken("");
        Preferences.saveUserTokenJWT("");
        if (code == StatusCode.PWD_ERROR) {
            com.netease.nim.uikit.nim.common.util.log.LogUtil.e("Auth", "user password error");
            ToastHelper.showToast(MainActivity.this, R.string.login_failed);
        } else {
            com.netease.nim.uikit.nim.common.util.log.LogUtil.i("Auth", "Kicked!");
        }
        onLogout(true);
    }

    Observer<CustomNotification> customNotificationObserver = notification -> {
        LogUtil.i(TAG, "receive custom notification: " + notification.getContent()
                + " from :" + notification.getSessionId() + "/" + notification.getSessionType() +
                "unread=" + notification.getConfig().enableUnreadCount +
                " push=" + notification.getConfig().enablePush +
                " nick=" + notification.getConfig().enablePushNick);
        JSONObject formatContent;
        try {
            String contentJson = notification.getContent();
            JSONObject jsonObject = JSONObject.parseObject(contentJson);
            if (jsonObject == null) {
                return;
            }
            int id = jsonObject.getIntValue("id");
            if (id == 2) {
                CustomNotificationCache.getInstance().addCustomNotification(notification);
                formatContent = jsonObject;

                String message = formatContent.getString("content");
                ToastHelper.showToast(MainActivity.this, String.format("自定义消息[%s]：%s", notification.getFromAccount(), message));
            }
        } catch (JSONException e) {
            // content is not JSON, ignore it
        }
    };

    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    @Override
    public void onDestroy() {
        registerObservers(false);
        registerCustomMessageObservers(false);
        registerMsgUnreadInfoObserver(false);
        registerSystemMessageObservers(false);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void bindView() {
        super.bindView();
        mainPager = findViewById(R.id.main_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        if (mPresenter!=null){
            mPresenter.accountMeDetail();
            initWealtInfo();
            mPresenter.initGiftArray();
            mPresenter.getGuideAdvert();
            if (accountInfo!=null){
                mPresenter.getUserVipIndex(accountInfo.getId());
            }
            requestTest();
        }

        mainTabs = Arrays.asList(MainTab.values());
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), initMainFragment(mainTabs));
        mainPager.setOffscreenPageLimit(MainTab.values().length);
        mainPager.setPageTransformer(true, new FadeInOutPageTransformer());
        initMagicIndicator();
        mainPager.setAdapter(pagerAdapter);

        MappingLiveHolder.setMappingRequest(new MappingRequest<Integer>() {
            @Override
            public void request(Integer requestCode) {
                mPresenter.initGiftArray();
            }
        });

        MappingLiveHolder.setRequestGiveGiftRequest(new OnRequestListener<GiftItem>() {
            @Override
            public void request(GiftItem t, LinkedHashMap<String, Object> stringObjectLinkedHashMap) {
                String unionId = (String) stringObjectLinkedHashMap.get("unionId");
                AccountInfo currentAccount = accountInfo != null ? accountInfo : AccountHolder.readCurrentAccount();
                if (currentAccount == null) {
                    return;
                }
                mPresenter.consumerLiveDetailEdit(currentAccount.getId(),t.getName(),t.getId(),unionId, Long.valueOf(t.getPrice()),(long)(t.getPrice()*t.getGift_count()),(long)t.getGift_count());
            }
        });


        MainActivityPermissionsDispatcher.functionNeedsWithPermissionCheck(this);

        initNim();
    }

    private void initWealtInfo(){
        if (wealthInfoDisposable!=null&&!wealthInfoDisposable.isDisposed()){
            wealthInfoDisposable.dispose();
        }
        mPresenter.getWealthInfo();
    }



    private void requestTest() {
        mPresenter.requestParameters("teacher");
        mPresenter.requestParameters("cs");
    }


    private List<MvpFragment> initMainFragment(List<MainTab> tabs) {
        List<MvpFragment> list = new LinkedList<>();
        list.add(homeFragment= MainHomeFragment.newInstance(MainTab.mainTabHome));
        list.add(collegeFragment = MainCollegeFragment.newInstance(MainTab.mainTabCollege));
        list.add(MainMessageFragment.newInstance(MainTab.mainTabMessage, InteractTab.INTERACT_SESSION));
        list.add(MainExploreFragment.newInstance(MainTab.mainTabExplore));
        list.add(MainMeFragment.newInstance(MainTab.mainTabMe));
        return list;
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return MainTab.values().length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.view_main_tab_item, null);
                ImageView icon = customLayout.findViewById(R.id.main_tab_item_icon);
                TextView name = customLayout.findViewById(R.id.main_tab_item_name);
                TextUnreadReminder reminder = customLayout.findViewById(R.id.main_tab_item_unread);
                ImageView figure = customLayout.findViewById(R.id.main_tab_item_figure);
                switch (MainTab.values()[index]) {
                    case mainTabMessage:
                        icon.setVisibility(View.GONE);
                        name.setVisibility(View.GONE);
                        figure.setVisibility(View.VISIBLE);
                        mUnreadReminderChange = reminder.unreadReminderChange;
                        break;
                    default:
                        name.setText(MainTab.values()[index].getTabName());
                        icon.setVisibility(View.VISIBLE);
                        name.setVisibility(View.VISIBLE);
                        figure.setVisibility(View.GONE);
                        reminder.setVisibility(View.GONE);
                        break;
                }
                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int position, int totalCount) {
                        switch (MainTab.values()[position]) {
                            case mainTabMessage:
                                break;
                            default:
                                icon.setImageResource(MainTab.values()[position].getTabIconPre());
                                break;
                        }
                    }

                    @Override
                    public void onDeselected(int position, int totalCount) {
                        switch (MainTab.values()[position]) {
                            case mainTabMessage:
                                break;
                            default:
                                icon.setImageResource(MainTab.values()[position].getTabIconNor());
                                break;
                        }
                    }

                    @Override
                    public void onLeave(int position, int totalCount, float leavePercent, boolean leftToRight) {
                        switch (MainTab.values()[position]) {
                            case mainTabMessage:
                                figure.setScaleX(1.1f + (1.0f - 1.1f) * leavePercent);
                                figure.setScaleY(1.1f + (1.0f - 1.1f) * leavePercent);
                                break;
                            default:
                                icon.setScaleX(1.1f + (0.9f - 1.1f) * leavePercent);
                                icon.setScaleY(1.1f + (0.9f - 1.1f) * leavePercent);
                                break;
                        }
                    }

                    @Override
                    public void onEnter(int position, int totalCount, float enterPercent, boolean leftToRight) {
                        switch (MainTab.values()[position]) {
                            case mainTabMessage:
                                figure.setScaleX(1.0f + (1.1f - 1.0f) * enterPercent);
                                figure.setScaleY(1.0f + (1.1f - 1.0f) * enterPercent);
                                break;
                            default:
                                icon.setScaleX(0.9f + (1.1f - 0.9f) * enterPercent);
                                icon.setScaleY(0.9f + (1.1f - 0.9f) * enterPercent);
                                break;
                        }
                    }
                });
                commonPagerTitleView.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onDoubleClick(View v) {
                        Log.i(TAG, "onDoubleClick: index = "+index);

                        Log.i(TAG, "onDoubleClick: getCurrentItem = "+mainPager.getCurrentItem());
                        if (index == 0 && index == mainPager.getCurrentItem()){
                            if (homeFragment!=null){
                                homeFragment.refreshContainer();
                            }
                            return;
                        }
                        if (index != mainPager.getCurrentItem()) {
                            mainPager.setCurrentItem(index);
                        }
                    }

                    @Override
                    public void onSingleClick(View v) {
                        Log.i(TAG, "onSingleClick: index = "+index);
                        Log.i(TAG, "onSingleClick: getCurrentItem = "+mainPager.getCurrentItem());
                        if (index != mainPager.getCurrentItem()) {
                            mainPager.setCurrentItem(index);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mainPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (!outApp) {
            outApp = true;
            handler.sendEmptyMessageDelayed(0, 1500);
            showToast(R.string.main_double_click);
        } else {
            moveTaskToBack(true);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                outApp = false;
            }
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // 必须要调用这句
        parseIntent();
    }

    boolean isFromUploadNotify;
    public static final String EXTRA_FROM_UPLOAD_NOTIFY = "extra_from_upload_notify";

    private boolean parseIntent() {
        Intent intent = getIntent();
        Log.i(TAG, "parseIntent: ----------------------");

        if (intent.hasExtra(EXTRA_FROM_UPLOAD_NOTIFY)) {
            isFromUploadNotify = intent.getBooleanExtra(EXTRA_FROM_UPLOAD_NOTIFY, false);
            return true;
        }

        if (intent.hasExtra(EXTRA_APP_QUIT)) {
            intent.removeExtra(EXTRA_APP_QUIT);
            onLogout(false);
            return true;
        }

        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            if (mainPager != null) {
                mainPager.setCurrentItem(2);
            }
            return true;
        }

        return false;

    }

    private void onLogout(boolean isSdkKickOut) {
        Preferences.saveUserToken("");
        Preferences.saveUserTokenJWT("");
        LogoutHelper.logout();
        AccountLoginActivity.start(this, isSdkKickOut);
        finish();
        com.netease.nimlib.sdk.auth.AuthService authService = NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class);
        authService.logout();
    }

    @Override
    public void buyCompleted() {
        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE").post("");
        initWealtInfo();
    }

    @Override
    public void giveGiftSuccess(String msg) {

        if (MappingLiveHolder.getGiftGiveRequest()!=null){
            MappingLiveHolder.getGiftGiveRequest().request(1001);
        }
        if (MappingLiveHolder.getResultGiveGiftOnListener()!=null){
            MappingLiveHolder.getResultGiveGiftOnListener().resultSuccess(msg);
        }
    }

    @Override
    public void giveGiftFail(String msg) {
        if (MappingLiveHolder.getResultGiveGiftOnListener()!=null){
            MappingLiveHolder.getResultGiveGiftOnListener().resultFail(msg);
        }
    }

    private Disposable wealthInfoDisposable;
    @Override
    public void getWealthInfoDisposable(Disposable disposable) {
        this.wealthInfoDisposable=disposable;

    }

    private void initLiveEvent() {
        LiveEventBus.get("ADV_CLICK_UPDATE", Long.class).observe(this, new android.arch.lifecycle.Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long index) {
                if (mPresenter != null) {
                    mPresenter.advertClick(index);
                }
            }
        });

        LiveEventBus.get("EVENT_SERVICE_COMPLETE_SERVICE", String.class).observe(this, new android.arch.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String account) {
                RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(account, SessionTypeEnum.P2P);
                if (recentContact != null) {
                    NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                    NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());
                }
            }
        });


        LiveEventBus.get("MAIN_SWITCH_TAB", ModularRelation.class).observe(this, new android.arch.lifecycle.Observer<ModularRelation>() {
            @Override
            public void onChanged(@Nullable ModularRelation relation) {
                int group = relation.getGroup();
                int child = relation.getChild();
                if (group <= mainPager.getChildCount()) {
                    mainPager.setCurrentItem(group);
                    if (MainTab.mainTabHome.getIndex()==group){

                    }else if (MainTab.mainTabCollege.getIndex()==group){
                        collegeFragment.switchTab(child);
                    }
                    MvpActivityManager.getInstance().finishOtherActivity(MainActivity.this);
                }
            }
        });
        LiveEventBus.get("SERVICE_FROM_OUT_APP", String.class).observe(this, new android.arch.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                onLogout(false);
            }
        });

        LiveEventBus.get("CHAT_CHECK_CONTRACT_STATE_REQUEST", String.class).observe(this, new android.arch.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                AccountInfo accountInfo = AccountHolder.readCurrentAccount();
                if (accountInfo == null) {
                    return;
                }
                mPresenter.consumerConsultList(false,accountInfo.getId(),s);
            }
        });

        LiveEventBus.get("CHAT_CHECK_CONTRACT_PUSH_SUCCESS", Integer.class).observe(this, new android.arch.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer index) {
                mPresenter.deleteFile(MainActivity.this,1);
            }
        });

        LiveEventBus.get("CHAT_CHECK_CONTRACT_STATE_REJECT", String.class).observe(this, new android.arch.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                AccountInfo accountInfo = AccountHolder.readCurrentAccount();
                if (accountInfo == null) {
                    return;
                }
                mPresenter.consumerConsultList(true,accountInfo.getId(),s);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1032) {
            MainActivityPermissionsDispatcher.functionNeedsWithPermissionCheck(this);
        }
    }

    private CustomDialog permissionDialog;

    @Override
    public void convert(CustomDialogLabel label, String tag, View rootView) {
        switch (label) {
            case permission:
                PermissionRequestUtil.ViewHolder holder = new PermissionRequestUtil.ViewHolder(rootView);
                holder.dialogTitle.setText("您拒绝了所需要的相关权限,需要进入系统设置手动修改设置");
                holder.dialogSure.setText(R.string.sure);
                holder.dialogCancel.setText(R.string.cancel);
                holder.dialogSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 1032);
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                    }
                });
                holder.dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(MainActivity.this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void functionNeeds() {
        mPresenter.checkAppVersion();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void functionRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void functionDenied() {
        showToast("你拒绝了需要的权限！");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void functionAskAgain() {
        permissionDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.permission, R.layout.view_dialog_permission_never_ask,
                MainActivity.this::convert);
        permissionDialog.show(getSupportFragmentManager(), CustomDialogLabel.permission.getLabel());
    }

    private void initMapping() {
        MappingUtil.setChatServiceAssessResultListener(new ChatServiceAssessResultListener() {
            @Override
            public void resultToAssess(Activity activity, int resultType, String account) {
                Long accountsss = AccountHolder.readCurrentAccountNumber();
                String userName;
                if (accountsss != null) {
                    userName = String.valueOf(accountsss);
                } else {
                    userName = Preferences.getUserAccount();
                }
                switch (resultType) {
                    case 107:
                        mPresenter.getServiceArrayLoading(activity, account, userName);
                        break;
                    case 108://客服
                        mPresenter.getAssessInitingArrayCS(activity, account, userName);
                        break;
                }
            }

            @Override
            public void resultToContract(Activity activity, ContractInput contractInput) {
                ContractEditActivity.start(activity,contractInput);
            }
        });
    }

    @Override
    protected void receiveLiveEventBus() {
        super.receiveLiveEventBus();
        LiveEventBus.get("CHAT_CHECK_INPUT_STATE_REQUEST", String.class).observe(this, new android.arch.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String toAccount) {
                mPresenter.getIMchatState(toAccount);
            }
        });
    }

    @Override
    public void assessService(Activity activity, String account, String toName, CustomerServiceAssessItem item) {
        ServiceEvaluateActivity.start(activity, item, account);
    }

    @Override
    public void assessTeacher(Activity activity, String account, String toName, OrderItem item) {
        ServiceEvaluateActivity.startTeacher(activity, item, account);
    }

    private CheckVersionUpgrade currentVersionUpgrade;
    @Override
    public void checkVersionSuccess(CheckVersionUpgrade upgrade) {

        if (upgrade==null){
            return;
        }
        currentVersionUpgrade=upgrade;
        UpgradeUtil.CheckVersion(upgrade,new UpgradeUtil.AppUpgradeListener() {
            @Override
            public void upgrade(boolean isUpgrade) {
                isVersionUpgrade=isUpgrade;
                if (isVersionUpgrade) {
                    String json = new Gson().toJson(currentVersionUpgrade);
                    mUpgradeDialog = UpgradeDialog.newInstance(json,R.layout.layout_upgrade_version, false, upgradeDialogConvert);
                    mUpgradeDialog.show(getSupportFragmentManager(), "version_upgrade");
                }
            }
        });
    }

    @Override
    public void checkVersionFail(String errorMsg) {

    }

    @Override
    public void consumerConsultListSuccess(boolean isRejectState, List<OrderItem_Consult> consultList) {
        if (consultList==null||consultList.isEmpty()){
            return;
        }

        OrderItem_Consult itemConsult = consultList.get(0);
        String itemState = itemConsult.getContractStatus();

        boolean isSendState = false;

        if (isRejectState){
            if (StringUtils.isNullOrEmpty(itemState)||itemState.equals("REJECT")){
                isSendState = true;
            }
        }else {
            if (StringUtils.isNullOrEmpty(itemState)){
                isSendState=true;
            }
        }

        if (isSendState){
            ContractInput input=new ContractInput(String.valueOf(itemConsult.getId()),itemConsult.getCreateTime(),String.valueOf(itemConsult.getServiceId()),itemConsult.getConsultProduct(),itemConsult.getOrderNo());
            LiveEventBus.get("CHAT_CHECK_CONTRACT_STATE_RESULT").post(input);
        }
    }

    @Override
    public void consumerConsultListFail(String errorMsg) {

    }


    /*------------------------------------版本更新-------------------------------------------------*/

    private UpgradeDialog mUpgradeDialog;
    private boolean isVersionUpgrade = false;

    private UpgradeDialogConvert upgradeDialogConvert = new UpgradeDialogConvert() {

        @Override
        public void convert(String json, View rootView) {
            CheckVersionUpgrade upgrade = new Gson().fromJson(json, CheckVersionUpgrade.class);
            CustomDialogHolder.UpgradeViewHolder holder = new CustomDialogHolder.UpgradeViewHolder(rootView);
            holder.v_name.setText(upgrade.getName());
            if (!StringUtils.isNullOrEmpty(upgrade.getDetail())) {
                holder.v_content.setText(upgrade.getDetail());
            }
            holder.v_sure.setText("立即更新");
            holder.v_cancel.setVisibility(upgrade.isNeeds()?View.GONE:View.VISIBLE);

            holder.v_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUpgradeDialog != null) {
                        mUpgradeDialog.dismiss();
                    }
                }
            });

            holder.v_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!upgrade.isInternal()) {
                        holder.v_sure.setText("下载中");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(upgrade.getUrl());
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        holder.version_action.setVisibility(View.GONE);
                        holder.download_progress.setVisibility(View.VISIBLE);
                        String fileName = "yizx" + upgrade.getVersion() + ".apk";
                        UpgradeUtil.downloadFile(upgrade.getUrl(), fileName, FilePathManager.getExternalStorageDirectory(), new UpgradeUtil.UpgradeDownloadListener() {
                            @Override
                            public void progress(int percentage) {
                                holder.version_progress.setText("下载中：" + percentage + "%");
                                holder.version_seekbar.setProgress(percentage);
                            }
                            @Override
                            public void complete(String fileName) {
                                Log.i(TAG, "UpgradeDialogConvert complete:fileName = " + fileName);
                                holder.download_progress.setVisibility(View.GONE);
                                holder.v_install.setVisibility(View.VISIBLE);
                                holder.v_install.setTag(fileName);
                                FileProviderHolder.installApk(MainActivity.this, new File(fileName));
                            }
                        });
                    }
                }
            });

            holder.v_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "UpgradeDialogConvert v_install:fileName = " + v.getTag());
                }
            });
        }
        @Override
        public void exit() {

        }
    };


    /*------------------------------------云信平台-------------------------------------------------*/

    private void initNim() {
        registerMsgUnreadInfoObserver(true);
        registerSystemMessageObservers(true);
        requestSystemMessageUnreadCount();
    }
    /**
     * 注册未读消息数量观察者
     */
    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };

    /**
     * 注册/注销系统消息未读数变化
     */
    private void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
    }

    /**
     * 查询系统消息未读数
     */
    private void requestSystemMessageUnreadCount() {
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
        ReminderManager.getInstance().updateContactUnreadNum(unread);
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {

        if (mUnreadReminderChange!=null){
            mUnreadReminderChange.UnreadReminder(item,false);
        }
        if (item != null) {
            int unread = item.unread();
            if (unread < 0) {
                unread = 0;
            } else if (unread > 99) {
                unread = 99;
            }
            NotifyBadgeManager.from(this).setBadgeNumber(unread);
        }
    }
}
