/*
 * Drives the booking page for a single event. The presenter loads the event, the account balance
 * and the bought state, and the page at the event's URL then shows in a DSBridge web view. A
 * bottom button opens a booking dialog that collects a name, a phone number, a note and an
 * optional coupon, checks the balance and calls the presenter to pay. Coupons come back from
 * CouponChooseActivity through onActivityResult to listeners that the dialog's convert step
 * installs. Page calls to open a teacher go out through LoadUserInfoActivity, and the result
 * returns on a per-instance LiveEventBus key.
 */
package com.obtelor.wukong.web;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.text.CustomTextWatcher;
import com.module.resource.base.utils.MobileNumberUtil;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.WKApplication;
import com.obtelor.wukong.activity.CouponChooseActivity;
import com.obtelor.wukong.activity.LoadUserInfoActivity;
import com.obtelor.wukong.activity.UserTeacherActivity;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.EntityActiveEnrollPresenter;
import com.obtelor.wukong.mPresenter.impl.EntityActiveEnrollPresenterImpl;
import com.obtelor.wukong.mView.EntityActiveEnrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weavey.loading.lib.LoadingLayout;
import com.zhouyou.http.utils.Utils;

import wendu.dsbridge.DWebView;

/**
 * Implements CustomDialogConvert so that every CustomDialog built here calls back into convert,
 * which fills the dialog's view according to its CustomDialogLabel.
 */
public class EntityActiveEnrollActivity extends BaseActivity<EntityActiveEnrollPresenter> implements EntityActiveEnrollView, CustomDialogConvert {

    /**
     * Request code for the coupon chooser. onActivityResult acts only on results carrying this
     * code together with RESULT_OK.
     */
    public static final int RESULT_REQUEST_CODE = 7623;

    public static final String EXTRA_ACTIVE_ID = "extra_active_id";
    public static final String EXTRA_COURSES = "extra_courses";

    private static final String TAG = "EntityActiveEnrollActiv";

    /**
     * Receives events posted under loadUserInfoKey and opens the teacher page with the received
     * detail. It is held in a field so that onDestroy can unregister this same instance.
     */
    private Observer observer = new Observer<TeacherDetail>() {
        @Override
        public void onChanged(@Nullable TeacherDetail teacherDetail) {
            openTeachActivity(teacherDetail);
        }
    };

    private LinearLayout barLeftBack;
    private TextView barTitle;

    private LoadingLayout loadingLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Records whether the current load came from pull-to-refresh. refreshLoadingFinish touches the
     * refresh header only when this is Refresh.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    private DWebView mDWebView;
    private JsApi mJsApi;
    private LinearLayout enrollLayout;
    private TextView enrollView;

    private LoadingDialog loadingDialog;


    private String current_active_id;
    private EntityActive intentEntityActive;
    /**
     * Stays null until the presenter reports a balance. ActionListener treats null as "not loaded
     * yet", and the recharge path resets it to null to force a reload.
     */
    private AccountSurplus currentSurplus = null;
    /**
     * A boxed Boolean, so null means the presenter has not yet reported the bought state. The
     * enroll click checks it for null only.
     */
    private Boolean mBoughtState = null;
    private CustomDialog buyEntityActiveDialog; // 购买课程Dialog
    private CustomDialog rechargeDialog; // 余额不足Dialog

    private CustomDialog dialogEnrollTips;
    private CustomDialog dialogEnrollSuccessTips;

    static public void start(Context context, long enroll_id) {
        EntityActiveEnrollActivity.start(context, String.valueOf(enroll_id));
    }

    /**
     * Puts the id in the EXTRA_ACTIVE_ID string extra, which initBundle reads back.
     * FLAG_ACTIVITY_SINGLE_TOP is the only difference from startRecom.
     */
    static public void start(Context context, String enroll_id) {
        Intent intent = new Intent();
        intent.setClass(context, EntityActiveEnrollActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTIVE_ID, enroll_id);

        intent.putExtras(bundle);//添加extras数据包
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    static public void startRecom(Context context, long enroll_id) {
        EntityActiveEnrollActivity.startRecom(context, String.valueOf(enroll_id));
    }

    static public void startRecom(Context context, String enroll_id) {
        Intent intent = new Intent();
        intent.setClass(context, EntityActiveEnrollActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTIVE_ID, enroll_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entity_active_enroll_web;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Reads the id from the launching intent rather than from the bundle argument. It is null
        // if the activity was started without EXTRA_ACTIVE_ID.
        current_active_id = getIntent().getStringExtra(EXTRA_ACTIVE_ID);
    }

    @Override
    protected EntityActiveEnrollPresenter initInjector() {
        return new EntityActiveEnrollPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.Init;
        // A timestamp string gives each instance its own event key. bindEvent listens on it, and
        // webAction passes it to LoadUserInfoActivity, so the teacher results reach only this
        // page.
        loadUserInfoKey = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void bindView() {
        super.bindView();
        barLeftBack = findViewById(R.id.bar_custom_icon_left_view);
        barTitle = findViewById(R.id.bar_custom_title);
        this.initRefreshView();

        mDWebView = findViewById(R.id.common_dwebview);

        enrollView = findViewById(R.id.enroll_view);

        enrollLayout = findViewById(R.id.enroll_layout);
    }

    private void initRefreshView() {
        loadingLayout = findViewById(R.id.common_loading_layout);
        // Starts in Loading. onPageCommitVisible switches to Success, and failures switch to the
        // error or no-network states. The reload button repeats the request as a non-refresh load.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {

            @Override
            public void onReload(View v) {
                requestActive(false);
            }
        });
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        // 启用下拉刷新
        mSmartRefreshLayout.setEnableRefresh(true);
        // 禁用上拉加载
        mSmartRefreshLayout.setEnableLoadMore(false);
        // 启用内容滚动
        mSmartRefreshLayout.setEnableNestedScroll(true);
        // 启用越界回弹
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        // 设置越界拖动
        mSmartRefreshLayout.setEnableOverScrollDrag(true);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set before the request so that the callbacks that end this load know to close
                // the refresh header.
                mRefreshLoading = RefreshLoading.Refresh;
                requestActive(true);
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // JsApi forwards page calls to webAction. It must exist before requestActive, because
        // initWebView, reached through requestComplete, registers it on the web view.
        mJsApi = new JsApi(this, new JsApi.WebActionListenr() {
            @Override
            public void ActionListener(Object data, JsApi.WebActionType type) {
                webAction(data, type);
            }
        });

        this.requestActive(false);


        barLeftBack.setOnClickListener(new ActionListener(1));

        enrollView.setOnClickListener(new ActionListener(3));

        // observeForever is not tied to the lifecycle, so onDestroy must remove this observer.
        // This also needs loadUserInfoKey to have been set in initData.
        LiveEventBus
                .get(loadUserInfoKey, JsBeanTeacherInfo.class)
                .observeForever(observer);
    }

    private void requestActive(boolean refresh) {
        // The results come back through the view callbacks below: getActiveSuccess, getUserSurplus
        // and getEntityActiveState fill the fields, then requestComplete or requestFail ends the
        // load.
        mPresenter.fromRequest(current_active_id, refresh);
    }

    private void openTeachActivity(@Nullable TeacherDetail bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extras_detail", bean);
        openActivity(UserTeacherActivity.class, bundle);
    }


    private void initWebView() {
        // Remote debugging of the web content follows the debug_type boolean resource.
        DWebView.setWebContentsDebuggingEnabled(WKApplication.getInstance().getResources().getBoolean(R.bool.debug_type));
        mDWebView.getSettings().setTextZoom(100);

        mDWebView.addJavascriptObject(mJsApi, null);

        // Depends on intentEntityActive having been set by getActiveSuccess before requestComplete
        // runs this method.
        mDWebView.loadUrl(intentEntityActive.getUrl());

        mDWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                // Acts only while online. Offline, the view stays as onReceivedError or the
                // loading state left it.
                if (Utils.isNetworkAvailable(getContext())) {

                    mDWebView.setVisibility(View.VISIBLE);
                    if (loadingLayout.getStatus() != LoadingLayout.Success) {
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }

                    refreshLoadingFinish(false);

                    // The enroll button is configured here, once the page is visible, so it
                    // reflects the freshly loaded event.
                    initEventSet();
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // Errors received while the network is up are passed on without changing the UI.
                // Only offline errors hide the page, show the no-network state and fail the
                // refresh.
                if (!Utils.isNetworkAvailable(getContext())) {

                    mDWebView.setVisibility(View.GONE);
                    // 3: 无网络状态
                    if (loadingLayout.getStatus() != 3) {
                        loadingLayout.setStatus(3);
                    }
                    refreshLoadingFinish(true);

                }
                super.onReceivedError(view, request, error);
            }


        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added with observeForever in bindEvent, using the same key.
        LiveEventBus.get(loadUserInfoKey).removeObserver(observer);
    }

    private void webAction(Object param, JsApi.WebActionType webActionType) {
        Log.i(TAG, "webAction: " + "------------------" + (webActionType.name()));
        Log.i(TAG, "webAction: " + "------------------" + (param.toString()));

        // Only teacherOpen is handled. Every other page action is logged and ignored.
        switch (webActionType) {

            case teacherOpen:
                // The page sends the teacher info as a JSON string, which is parsed to read the
                // teacher id.
                JsBeanTeacherInfo beanTeachInfo = JSONObject.parseObject(param.toString(), JsBeanTeacherInfo.class);
                // Passes loadUserInfoKey, the key the observer registered in bindEvent listens on.
                // An event posted under it therefore opens UserTeacherActivity from here.
                openActivity(LoadUserInfoActivity.createTeacherIntent(this, beanTeachInfo.getTeacherId(), loadUserInfoKey));
                break;
            default:
                break;
        }
    }

    private void initEventSet() {
        // The label and enabled state both come from intentEntityActive. After a purchase,
        // getDetailSuccess calls this again with the updated event so the button reflects the new
        // state.
        enrollView.setText(intentEntityActive.initStateName());
        enrollView.setEnabled(intentEntityActive.pushBuyState());
        enrollLayout.setEnabled(intentEntityActive.pushBuyState());

        enrollLayout.setVisibility(View.VISIBLE);
    }

    private void refreshLoadingFinish(boolean reason) {
        // Init loads have no refresh header to close. For a pull-to-refresh, reason true means
        // failure, so finishRefresh(false) marks the refresh as unsuccessful.
        switch (mRefreshLoading) {
            case Refresh:
                if (reason) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getActiveSuccess(EntityActive bean) {
        this.intentEntityActive = bean;
    }

    @Override
    public void getUserSurplus(AccountSurplus bean) {
        this.currentSurplus = bean;
    }

    @Override
    public void getEntityActiveState(boolean bought) {
        this.mBoughtState = bought;
    }


    /**
     * true reloads the page already set up in the web view. false runs initWebView, which
     * registers JsApi, loads intentEntityActive's URL and attaches the client.
     */
    @Override
    public void requestComplete(boolean result) {
        if (result) {

            mDWebView.reload();
        } else {
            this.initWebView();
        }
    }

    @Override
    public void requestFail(String msg) {
        showToast(msg);
        if (loadingLayout != null) {
            // 2: 错误状态
            loadingLayout.setStatus(2);
        }
        // Also closes the pull-to-refresh header as failed when the load came from a refresh.
        refreshLoadingFinish(true);
    }


    @Override
    public void buyActiveSuccess(String msg) {
        // Posts an empty payload on the account-balance event key to signal that the balance
        // changed after paying.
        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE").post("");
    }

    @Override
    public void buyActiveFail(String msg) {
        // Only the loading dialog is dismissed. The booking dialog stays open, so the user can
        // correct the input and try again.
        showToast(msg);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void buyActiveComplete() {

    }


    @Override
    public void getDetailSuccess(EntityActive response) {
        // The presenter delivers the updated event after a purchase. It replaces the cached one
        // before the dialogs close and initEventSet redraws the button.
        this.intentEntityActive = response;

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (buyEntityActiveDialog != null) {
            buyEntityActiveDialog.dismiss();
        }

        initEventSet();

        // 报名成功II
        buyEntitySuccessActive();
    }


    private class ActionListener implements View.OnClickListener {
        /**
         * Action codes: 1 closes the page, 2 shows a search toast, and 3 handles the enroll
         * button. bindEvent attaches only 1 and 3.
         */
        private int action = 0;

        public ActionListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                case 1: // 返回
                    finish();
                    break;
                case 2: // 搜索
                    showToast("搜索");
                    break;
                case 3: // 点击响应
                    // If the event cannot be bought now, its state name is shown as a toast and
                    // the button is re-synced with that state.
                    if (!intentEntityActive.pushBuyState()) {
                        showToast(intentEntityActive.initStateName());
                        initEventSet();
                        return;
                    }
                    // If the balance or the bought state has not arrived yet, the data is reloaded
                    // as a refresh instead of opening the dialog, so the user must tap again once
                    // it has loaded.
                    if (currentSurplus == null || mBoughtState == null) {
                        requestActive(true);
                        return;
                    }
                    buyEntityActive();

                    break;
            }
        }
    }


    //  ==================================== dialog ===================================== //

    /**
     * 提示Dialog 活动预约
     */
    private void dialogEnrollTips() {
        if (dialogEnrollTips == null) {
            // The booking tip dialog is built once and reused. Its view is filled by convert under
            // the enroll_tip label.
            dialogEnrollTips = CustomDialog.newInstanceLabel(CustomDialogLabel.enroll_tip, 1.0f, R.layout.dialog_normal_tip_layout, this::convert);
        }
        dialogEnrollTips.show(getSupportFragmentManager(), CustomDialogLabel.enroll_tip.getLabel());
    }

    /**
     * 提示Dialog 活动预约成功
     */
    private void buyEntitySuccessActive() {
        if (dialogEnrollSuccessTips == null) {
            dialogEnrollSuccessTips = CustomDialog.newInstanceLabel(CustomDialogLabel.enroll_success_tip, 1.0f, R.layout.dialog_normal_tip_layout, this::convert);
        }
        dialogEnrollSuccessTips.show(getSupportFragmentManager(), CustomDialogLabel.enroll_success_tip.getLabel());
    }


    /**
     * dialog 购买智慧活动
     */
    private void buyEntityActive() {
        if (buyEntityActiveDialog == null) {
            // The booking dialog is built once and reused. convert fills it each time its view is
            // converted under the buyEntityActive label.
            buyEntityActiveDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.buyEntityActive, R.layout.dialog_buy_entity_active_layout, this::convert);
        }
        buyEntityActiveDialog.show(getSupportFragmentManager(), CustomDialogLabel.buyEntityActive.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel customDialogLabel, String s, View view) {

        switch (customDialogLabel) {

            case enroll_tip:
                // The booking tip's action button opens the booking dialog before dismissing the
                // tip itself.
                CustomDialogHolder.ViewHolderNormal normal = new CustomDialogHolder.ViewHolderNormal(view);

                normal.tipBackground.setImageResource(R.mipmap.pic_active_enroll_dialog_bg);
                normal.tipEvent.setText("立即预约");
                normal.tipEvent.setTextColor(Color.parseColor("#ffffff"));
                normal.tipEvent.setBackgroundResource(R.drawable.selector_ffcc00_999999_r22);

                normal.tipClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogEnrollTips != null)
                            dialogEnrollTips.dismiss();
                    }
                });

                normal.tipEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 进入购买智慧活动
                        buyEntityActive();

                        if (dialogEnrollTips != null)
                            dialogEnrollTips.dismiss();
                    }
                });
                break;


            case enroll_success_tip:
                // Same tip layout as enroll_tip, but with a success background and a stroke-style
                // button. Both of its buttons only dismiss the dialog.
                CustomDialogHolder.ViewHolderNormal success_normal = new CustomDialogHolder.ViewHolderNormal(view);

                success_normal.tipBackground.setImageResource(R.mipmap.pic_active_enroll_dialog_success_bg);
                success_normal.tipEvent.setText("预约成功");
                success_normal.tipEvent.setTextColor(Color.parseColor("#ffcc00"));
                success_normal.tipEvent.setBackgroundResource(R.drawable.shape_oval_stroke_ffcc00_r22);

                success_normal.tipClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogEnrollSuccessTips != null)
                            dialogEnrollSuccessTips.dismiss();
                    }
                });

                success_normal.tipEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogEnrollSuccessTips != null)
                            dialogEnrollSuccessTips.dismiss();
                    }
                });
                break;


            case rechargeWarning:
                // The message text is the string given to CustomDialog.newInstance by the balance
                // check in buyCourseListener.
                CustomDialogHolder.RechargeViewHolder rechargeHolder = new CustomDialogHolder.RechargeViewHolder(view);
                rechargeHolder.content.setText(s);
                rechargeHolder.sure.setText("去充值");
                rechargeHolder.cancel.setText(R.string.cancel);
                rechargeHolder.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 前往充值页面
                        if (buyEntityActiveDialog != null)
                            buyEntityActiveDialog.dismiss();

                        // Clearing the balance makes the next enroll tap fail the null check in
                        // ActionListener and reload the data, so the balance after recharging is
                        // fetched before any purchase.
                        currentSurplus = null;
                        openActivity(WealthRechargeActivity.class);

                        if (rechargeDialog != null)
                            rechargeDialog.dismiss();
                    }
                });
                rechargeHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rechargeDialog != null)
                            rechargeDialog.dismiss();
                    }
                });
                break;
            case buyEntityActive:
                // 初始化选项
                CustomDialogHolder.ViewHolderActive holder = new CustomDialogHolder.ViewHolderActive(view);
                dialogSet(holder);
                holder.dialogClose.setOnClickListener(buyCourseListener);
                holder.discountChoiceLayout.setOnClickListener(buyCourseListener);
                holder.couponCost.setOnClickListener(buyCourseListener);
                holder.buyEvent.setOnClickListener(buyCourseListener);

                // Replaces the activity-wide listeners with ones bound to this holder. A coupon
                // returned by onActivityResult or a toggle then redraws this dialog's view.
                setCouponChooseListener(new NormalListener<CouponBean>() {

                    @Override
                    public void Result(CouponBean bean) {
                        mChooseCoupon = bean;
                        isChoose = true;
                        dialogSet(holder);
                    }

                });

                setConvertListener(new NormalListener<Boolean>() {
                    @Override
                    public void Result(Boolean bean) {
                        holder.discountChoiceLayout.setSelected(isChoose = bean);
                        // Example: with a price of 1000, a coupon worth 200 and the coupon toggled
                        // on, the label is formatted from PriceSubtractComputeCut(1000, 200).
                        // Toggled off, it uses 0 instead.
                        holder.buyEvent.setText(String.format(getString(R.string.subscribe_money), ReckonUtils.PriceSubtractComputeCut(intentEntityActive.getPrice(), mChooseCoupon != null && isChoose ? mChooseCoupon.getValue() : 0)));
                    }
                });
                break;
            default:
                break;
        }
    }


    private View.OnClickListener buyCourseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle;
            switch (v.getId()) {
                case R.id.entity_active_buy_discount_choice_layout: // 优惠券区域
                    // 尚未选择优惠券时打开选择页面,否则切换使用状态
                    if (mChooseCoupon == null && !isChoose) {
                        bundle = new Bundle();
                        bundle.putLong("intent_extras_price", intentEntityActive.getPrice());
                        openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE);
                        return;
                    }
                    // convertListener is null until the booking dialog's view has been converted
                    // at least once, and then the toggle does nothing.
                    if (convertListener != null)
                        convertListener.Result(!isChoose);
                    break;
                case R.id.entity_active_buy_close: // 关闭
                    if (buyEntityActiveDialog != null)
                        buyEntityActiveDialog.dismiss();
                    break;
                case R.id.entity_active_buy_discount_choice_cost: // 优惠券选择
                    // Tapping the coupon cost text always opens the chooser, even when a coupon is
                    // already held, so the held coupon can be replaced.
                    bundle = new Bundle();
                    bundle.putLong("intent_extras_price", intentEntityActive.getPrice());
                    openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE);
                    break;
                case R.id.entity_active_buy_event: // 报名按钮
                    // 参会信息
                    showKeyboard(false);

                    // 尝试消费报名体验智慧课程
                    if (StringUtils.isNullString(input_name)) {
                        showToast("您还没输入姓名!!!");
                        return;
                    }

                    if (StringUtils.isNullString(input_mobile)) {
                        showToast("您还没输电话号码!!!");
                        return;
                    }

                    // The listener sets phoneRight, and the check further down reads that flag to
                    // decide whether to proceed.
                    MobileNumberUtil.isMobile(input_mobile, false, new MobileNumberUtil.NumberListner() {
                        @Override
                        public void Result(MobileNumberUtil.NumberState stateM) {
                            switch (stateM) {
                                case NULL:
                                    phoneRight = false;
                                    showToast(R.string.input_phone_empty);
                                    break;
                                case INIT:
                                    phoneRight = false;
                                    break;
                                case RIGHT:
                                    phoneRight = true;
                                    break;
                                case FALSE:
                                    phoneRight = false;
                                    showToast("错误的手机号码");
                                    break;
                            }
                        }
                    });

                    // The account id is needed for the purchase call. A missing account stops with
                    // a toast.
                    AccountInfo info = AccountHolder.readCurrentAccount();
                    if (info == null) {
                        showToast("数据异常!!!");
                        return;
                    }

                    if (!phoneRight) {
                        return;
                    }

                    // 判断余额
                    if (currentSurplus.getMoney() < (intentEntityActive.getPrice() - (isChoose ? mChooseCoupon.getValue() : 0))) {
                        rechargeDialog = CustomDialog.newInstance(CustomDialogLabel.rechargeWarning, "您的余额不足,请先充值再购买!", R.layout.dialog_view_warning, EntityActiveEnrollActivity.this::convert);
                        rechargeDialog.show(getSupportFragmentManager(), CustomDialogLabel.rechargeWarning.getLabel());
                        return;
                    }

                    // A new loading dialog is made for each attempt. buyActiveFail or
                    // getDetailSuccess dismisses it.
                    loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                    // The coupon id is sent only while a coupon is applied, and null otherwise.
                    // The full undiscounted price is passed.
                    mPresenter.consumerBusinessSchoolEdit(input_mobile, intentEntityActive.getId(), info.getId(),
                            input_name, isChoose ? mChooseCoupon.getId() : null, input_content, intentEntityActive.getPrice());
                    break;
            }
        }
    };

    private String input_name;
    private String input_mobile;
    private String input_content;

    /**
     * Written by the MobileNumberUtil listener and read just afterwards. It starts false, so a
     * purchase cannot proceed until a check has returned RIGHT.
     */
    private boolean phoneRight = false;

    /**
     * 设置购买Dialog的输入监听与显示内容
     */
    private void dialogSet(CustomDialogHolder.ViewHolderActive holder) {
        // Adds new watchers each time it runs, for example again after a coupon is chosen. Every
        // watcher writes the same fields, so the latest text wins.
        holder.inputName.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                input_name = s.toString();
            }
        });
        holder.inputMobile.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                input_mobile = s.toString();
            }
        });
        holder.inputContent.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                input_content = s.toString();
            }
        });
        // The button shows the price minus the held coupon's value while the coupon is chosen.
        holder.buyEvent.setText(String.format(getString(R.string.subscribe_money), ReckonUtils.PriceSubtractComputeCut(intentEntityActive.getPrice(), mChooseCoupon != null && isChoose ? mChooseCoupon.getValue() : 0)));
        holder.discountChoiceLayout.setSelected(isChoose);
        // Shows a prompt when no coupon is held, and otherwise the coupon's value converted with
        // the given unit suffix.
        holder.couponCost.setText(mChooseCoupon == null ? "选择优惠券" : ReckonUtils.PriceConvertCut(mChooseCoupon.getValue(), "币"));
    }


    private String loadUserInfoKey;

    /**
     * Whether the held coupon is applied. It can be false while mChooseCoupon is set, when the
     * user has toggled the coupon off.
     */
    private boolean isChoose = false;
    NormalListener<CouponBean> couponChooseListener;

    /**
     * The coupon last returned by the chooser. It is kept after toggling off, so toggling on again
     * needs no new choice.
     */
    private CouponBean mChooseCoupon = null;

    public void setCouponChooseListener(NormalListener<CouponBean> couponChooseListener) {
        this.couponChooseListener = couponChooseListener;
    }

    NormalListener convertListener;

    public void setConvertListener(NormalListener convertListener) {
        this.convertListener = convertListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            // The chooser returns the coupon under intent_result_extras. It reaches the listener
            // set by the booking dialog's convert, and without that listener the coupon is
            // dropped.
            CouponBean bean = data.getParcelableExtra("intent_result_extras");

            if (couponChooseListener != null) {
                couponChooseListener.Result(bean);
            }
        }
    }
}
