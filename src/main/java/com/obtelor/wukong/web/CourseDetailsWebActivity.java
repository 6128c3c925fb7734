/*
 * Shows one course or news item by fetching its details through the presenter, then loading the
 * item's page into a DWebView with a JsApi bridge, a video player, audio player or cover image,
 * and a bottom action bar. bindEvent starts the flow through requestEvent; the presenter is
 * expected to store the item through getCourseDetailSuccess before RequestInfoComplete, which
 * builds the whole screen from fromCoursesItem. Buying runs buyBottom, then fromRequest and
 * requestComplete when the balance and VIP grade are not loaded, then the buy dialog, the balance
 * and VIP checks, and orderPreRechargeDetail. On success a surplus-change event is posted and the
 * page is refreshed. fromCoursesItem, currentUserVipGrade, currentSurplus, mChooseCoupon and
 * isChoose are shared by the web, player, dialog and action handlers.
 */
package com.obtelor.wukong.web;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.share.NativeShareUtils;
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
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.japay.JzvdStdMp3;
import com.obtelor.wukong.japay.MyJzvdStd;
import com.obtelor.wukong.mPresenter.CourseDetailsWebPresenter;
import com.obtelor.wukong.mPresenter.impl.CourseDetailsWebPresenterImpl;
import com.obtelor.wukong.mView.CourseDetailsWebView;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weavey.loading.lib.LoadingLayout;
import com.zhouyou.http.utils.Utils;

import wendu.dsbridge.DWebView;

/**
 * Implements CustomDialogConvert so each CustomDialog created with this activity calls back
 * convert to bind its inflated view, which is how the buy and recharge dialogs get their
 * listeners.
 */
public class CourseDetailsWebActivity extends BaseActivity<CourseDetailsWebPresenter>
        implements CourseDetailsWebView, CustomDialogConvert {

    public static final String EXTRA_COURSES = "extra_courses";
    public static final String EXTRA_COURSES_KEY = "extra_courses";
    /**
     * Within this class only this key is read, in initData, to get the course id that both start
     * variants put into the extras.
     */
    public static final String EXTRA_COURSES_ID = "EXTRA_COURSES_ID";
    public static final String EXTRA_COURSES_INFO = "extra_courses_info";
    private static final String TAG = "CourseDetailsWebAct_";
    /**
     * Request code for CouponChooseActivity; onActivityResult only handles results carrying this
     * code together with RESULT_OK.
     */
    public static final int RESULT_REQUEST_CODE = 3568;

    private LinearLayout barLeftBack;
    private TextView barTitle;

    private LoadingLayout loadingLayout;

    private LinearLayout event_loading_view;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Stays Init until the pull-to-refresh listener sets Refresh; refreshLoadingFinish ignores
     * every other state, so only a user pull ever gets its spinner finished.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;

    private MyJzvdStd myJzvdStd;
    private JzvdStdMp3 jzvdStdMp3;
    private ImageView handerCover;
    private DWebView mDWebView;
    private JsApi mJsApi;
    private TextView course_info_grade;

    private LinearLayout eventBookView;
    private TextView eventBookBuyView;

    private FrameLayout eventBookCollectView;
    private ImageView eventBookCollectIcon;

    private FrameLayout eventBookShareView;

    private LinearLayout evenNewsView;
    private LinearLayout evenNewsCollectView;
    private LinearLayout evenNewsPraiseView;
    private LinearLayout eventNewsShareView;

    private ImageView evenNewsCollectIcon;
    private TextView evenNewsCollectCount;
    private ImageView evenNewsPraiseIcon;
    private TextView evenNewsPraiseCount;

    /**
     * Written by the third listener handed to JsApi in bindEvent.
     */
    private boolean isShowDialog;

    /**
     * Per-instance LiveEventBus channel name, made from the creation timestamp in initData. It is
     * passed to LoadUserInfoActivity, observed in bindEvent and unregistered in onDestroy.
     */
    private String loadUserInfoKey;

    private String mCoursesId;
    private CoursesItem fromCoursesItem;

    /**
     * Null means not loaded yet. buyBottom treats both this and currentSurplus being null as the
     * signal to fetch them before opening the buy dialog.
     */
    private VipGradeInfo currentUserVipGrade = null;
    private AccountSurplus currentSurplus = null;

    private CustomDialog buyCourseDialog;

    /**
     * A coupon can be held without being applied: mChooseCoupon keeps the last pick, and isChoose
     * says whether its value is taken off the price.
     */
    private CouponBean mChooseCoupon = null;
    private boolean isChoose = false;

    private LoadingDialog loadingDialog;

    private CustomDialog rechargeDialog;

    /**
     * String.valueOf on a boxed Long resolves to the Object overload, so a null id becomes the
     * text "null" rather than throwing.
     */
    public static void start(Context context, Long id) {
        start(context, String.valueOf(id));
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailsWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COURSES_ID, id);
        intent.putExtras(bundle);
        // With SINGLE_TOP an instance already on top of the task is reused instead of a second one
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startRecom(Context context, Long id) {
        startRecom(context, String.valueOf(id));
    }

    /**
     * Same extras as start but without SINGLE_TOP, so a new instance is pushed even when this
     * screen is already on top.
     */
    public static void startRecom(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailsWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COURSES_ID, id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected CourseDetailsWebPresenter initInjector() {
        return new CourseDetailsWebPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        Log.i(TAG, "initData: ----------------");
        mCoursesId = getIntent().getStringExtra(EXTRA_COURSES_ID);
        this.mRefreshLoading = RefreshLoading.Init;
        // The millisecond timestamp gives each instance its own bus channel, so teacher results
        // from LoadUserInfoActivity reach only the instance that asked.
        this.loadUserInfoKey = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void bindView() {
        super.bindView();
        barLeftBack = findViewById(R.id.bar_custom_icon_left_view);
        barTitle = findViewById(R.id.bar_custom_title);

        loadingLayout = findViewById(R.id.common_loading_layout);
        // loading layout status: 0 success, 2 fail, 3 no network, 4 loading
        loadingLayout.setStatus(4);
        // Must run after loadingLayout is bound, since later callbacks switch that layout's status
        // while pull-to-refresh is in progress.
        initRefreshView();

        myJzvdStd = findViewById(R.id.course_video_pay);
        jzvdStdMp3 = findViewById(R.id.course_audio_pay);
        handerCover = findViewById(R.id.hander_cover);
        course_info_grade = findViewById(R.id.course_info_grade_mark);
        mDWebView = findViewById(R.id.common_dwebview);

        initBookActionView();
        initNewsActionView();

        event_loading_view = findViewById(R.id.event_loading_view);
    }

    /**
     * Only pull-down is enabled. A pull sets the Refresh state and requests with refresh=true,
     * which makes initWeb reload the existing page instead of setting the web view up again.
     */
    private void initRefreshView() {
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                requestEvent(true);
            }
        });
    }

    /**
     * The flag means failure: true (from onReceivedError) calls finishRefresh(false) to end the
     * spinner as failed, and false (from onPageCommitVisible) ends it normally.
     */
    private void refreshLoadingFinish(boolean refresh) {
        switch (mRefreshLoading) {
            case Refresh: {
                if (refresh) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }

                break;
            }
            default:
                break;

        }
    }

    /**
     * Book-style bar: tags 2 collect, 4 share and 5 buy map to the ActionListener codes; this bar
     * has no praise button.
     */
    private void initBookActionView() {
        eventBookView = findViewById(R.id.event_book_view);
        eventBookCollectView = findViewById(R.id.event_book_collect_view);
        eventBookCollectIcon = findViewById(R.id.event_book_collect_icon);

        eventBookShareView = findViewById(R.id.event_book_share_view);

        eventBookBuyView = findViewById(R.id.event_book_buy_view);

        eventBookCollectView.setOnClickListener(new ActionListener(2));
        eventBookShareView.setOnClickListener(new ActionListener(4));

        eventBookBuyView.setOnClickListener(new ActionListener(5));


    }

    /**
     * News bar: praise (3), collect (2) and share (4). Collect shares code 2 with the book bar,
     * and initCollectView picks which bar to update from the item category.
     */
    private void initNewsActionView() {
        evenNewsView = findViewById(R.id.event_news_view);
        evenNewsCollectView = findViewById(R.id.event_news_collect_view);
        evenNewsCollectIcon = findViewById(R.id.event_news_collect_icon);
        evenNewsCollectCount = findViewById(R.id.event_news_collect_count);

        evenNewsPraiseView = findViewById(R.id.event_news_praise_view);
        evenNewsPraiseIcon = findViewById(R.id.event_news_praise_icon);
        evenNewsPraiseCount = findViewById(R.id.event_news_praise_count);

        eventNewsShareView = findViewById(R.id.event_news_share_view);

        evenNewsPraiseView.setOnClickListener(new ActionListener(3));
        evenNewsCollectView.setOnClickListener(new ActionListener(2));
        eventNewsShareView.setOnClickListener(new ActionListener(4));


    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // The bridge is created before requestEvent because initWeb later reads its bean-state
        // listener and initWebView registers it with the web view; reversing the order would leave
        // mJsApi null there.
        mJsApi = new JsApi(CourseDetailsWebActivity.this, new JsApi.WebActionListenr() {
            @Override
            public void ActionListener(Object object, JsApi.WebActionType action) {
                webAction(object, action);
            }
        }, new NormalListener<Boolean>() {

            @Override
            public void Result(Boolean t) {
                isShowDialog = t;
            }
        });

        requestEvent(false);

        // observeForever is not tied to the lifecycle, which is why onDestroy removes this
        // observer explicitly with the same key.
        LiveEventBus
                .get(loadUserInfoKey, JsBeanTeacherInfo.class)
                .observeForever(observer);

        // Lifecycle-bound observer. Any post of the surplus-change event, including the ones this
        // screen sends after a purchase, makes the presenter reload the balance.
        LiveEventBus
                .get("EVENTS_ACCOUNT_SURPLUS_CHANGE", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        if (mPresenter != null) {
                            mPresenter.getWealthInfo();
                        }
                    }
                });

        // Retry sets the loading status back to 4 and requests with refresh=false, so the web view
        // goes through the full initWebView setup again.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(4);
                requestEvent(false);
            }
        });
    }

    /**
     * Requires fromCoursesItem to be set, which RequestInfoComplete checks first. The current
     * access state is pushed into the bridge before the page is loaded or reloaded, so the page
     * sees the state from this request.
     */
    private void initWeb(boolean refresh) {
        mJsApi.getBeanStateListener().Result(checkPay(fromCoursesItem));

        barLeftBack.setOnClickListener(new ActionListener(1));
        barTitle.setText(fromCoursesItem.getTypeCategory().getTypeTitle());
        barTitle.setVisibility(View.VISIBLE);
        Log.i(TAG, "RequestInfoComplete:  bbb refresh =" + refresh + " time = " + TimeUtils.timestamp_YMDHMSS(System.currentTimeMillis()));

        if (refresh) {
            mDWebView.reload();
        } else {
            initWebView();
        }
    }

    /**
     * Entry point for calls from the page. For teacherOpen the payload's string form is parsed as
     * JSON into JsBeanTeacherInfo, and the instance's bus key is passed on so the teacher detail
     * comes back through the observer. courseBuy follows the same path as the buy button.
     */
    private void webAction(Object o, JsApi.WebActionType action) {
        switch (action) {
            case teacherOpen:
                JsBeanTeacherInfo info = JSONObject.parseObject(o.toString(), JsBeanTeacherInfo.class);
                Intent LoadUserInfo = LoadUserInfoActivity.createTeacherIntent(this, info.getTeacherId(), loadUserInfoKey);
                openActivity(LoadUserInfo);
                break;
            case courseBuy:
                buyBottom();
                break;
        }

    }

    /**
     * Draws the like and collect state from fromCoursesItem. News items show the collect and
     * praise counts and hide the grade badge, while every other category shows the collect icon
     * and the item's VIP name. It is re-run after collect and praise responses to redraw.
     */
    private void initJoinConfig() {
        switch (fromCoursesItem.getTypeCategory()) {
            case news:
                evenNewsCollectIcon.setSelected(fromCoursesItem.isFav());
                evenNewsCollectCount.setText(fromCoursesItem.getFavCount() + "");

                evenNewsPraiseIcon.setSelected(fromCoursesItem.isLiked());
                evenNewsPraiseCount.setText(fromCoursesItem.getAwesome() + "");
                course_info_grade.setVisibility(View.GONE);
                break;
            default:

                eventBookCollectIcon.setSelected(fromCoursesItem.isFav());

                course_info_grade.setText(fromCoursesItem.getVipName());
                course_info_grade.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initWebView() {
        // Remote debugging of web contents follows the debug_type boolean resource.
        DWebView.setWebContentsDebuggingEnabled(WKApplication.getInstance().getResources().getBoolean(R.bool.debug_type));
        // A fixed 100 percent text zoom keeps the page layout independent of the system font-size
        // setting.
        mDWebView.getSettings().setTextZoom(100);
        // A null namespace registers the bridge object under DWebView's default name.
        mDWebView.addJavascriptObject(mJsApi, null);
        mDWebView.loadUrl(fromCoursesItem.getUrl());
        mDWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "onPageFinished:  ccc time = " + TimeUtils.timestamp_YMDHMSS(System.currentTimeMillis()) + "  url = " + url);
            }

            // Treats the first visible commit as load success only when a network is available:
            // the web view is shown, the layout switches to 0 and a pull refresh finishes
            // normally. Without a network it shows status 3 instead.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (Utils.isNetworkAvailable(getContext())) {
                    mDWebView.setVisibility(View.VISIBLE);
                    if (loadingLayout.getStatus() != 0) {
                        loadingLayout.setStatus(0);
                    }
                    refreshLoadingFinish(false);
                } else {
                    loadingLayout.setStatus(3);
                }
                Log.i(TAG, "onPageCommitVisible:  ccc time = " + TimeUtils.timestamp_YMDHMSS(System.currentTimeMillis()) + "  url = " + url);
            }

            // Only acts when the network is down, hiding the web view and failing a pending
            // refresh. Errors that occur while online pass straight to super and leave the current
            // UI unchanged.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!Utils.isNetworkAvailable(getContext())) {
                    mDWebView.setVisibility(View.GONE);
                    if (loadingLayout.getStatus() != 3) {
                        loadingLayout.setStatus(3);
                    }
                    refreshLoadingFinish(true);
                }

                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * Without a network it returns early with status 3. Without a stored account no request is
     * sent and the layout keeps its current status.
     */
    private void requestEvent(boolean refresh) {
        if (!Utils.isNetworkAvailable(getContext())) {
            loadingLayout.setStatus(3);
            return;
        }
        Log.i(TAG, "requestEvent: time = " + TimeUtils.timestamp_YMDHMSS(System.currentTimeMillis()));
        AccountInfo info = AccountHolder.readCurrentAccount();
        if (info != null) {
            mPresenter.RequestInfo(mCoursesId, info.getId(), refresh);
        }
    }

    /**
     * News items only reveal their bar. For other items CourseBuyUtil reports a read state through
     * the callback, and the buy button is enabled only for buy_all and vip_buy, labelled with the
     * selling price formatted by PriceConvert. Every other state shows a disabled label.
     */
    private void initEventView() {
        switch (fromCoursesItem.getTypeCategory()) {
            case news:
                evenNewsView.setVisibility(View.VISIBLE);
                break;
            default:

                CourseBuyUtil.courseBuyState(fromCoursesItem, currentUserVipGrade, new NormalListener<CourseBuyUtil.ReadCourseState>() {
                    @Override
                    public void Result(CourseBuyUtil.ReadCourseState readCourseState) {
                        switch (readCourseState) {
                            case possess:
                                eventBookBuyView.setEnabled(false);
                                eventBookBuyView.setText("已购买");
                                break;
                            case free_common:
                                eventBookBuyView.setEnabled(false);
                                eventBookBuyView.setText("免费");
                                break;
                            case buy_all:
                            case vip_buy:
                                eventBookBuyView.setEnabled(true);
                                eventBookBuyView.setText(String.format(getString(R.string.buy_now), ReckonUtils.PriceConvert(fromCoursesItem.sellingPrice())));
                                break;
                            case vip_free:
                                eventBookBuyView.setEnabled(false);
                                eventBookBuyView.setText("免费");
                                break;
                            case un_buy:
                                eventBookBuyView.setEnabled(false);
                                eventBookBuyView.setText("不可购买");
                                break;
                        }
                    }
                });
                eventBookView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void RequestInfoComplete(boolean refresh) {
        if (fromCoursesItem == null) {
            showToast("course error");
            return;
        }
        if (!refresh) {
            mPresenter.pushCourseVisit(mCoursesId);
        }
        initWeb(refresh);

        // Both players get the negated access state, so setBuyPay is true while the item is still
        // unpaid. This is evaluated with whatever VIP grade is stored at this moment.
        myJzvdStd.setBuyPay(!checkPay(fromCoursesItem));
        jzvdStdMp3.setBuyPay(!checkPay(fromCoursesItem));

        CommonStateMark commonStateMark = fromCoursesItem.getAttachmentType();

        // The attachment type value picks the header: "video" uses the video player, "audio" the
        // audio player, and anything else only the cover image. In each branch the other two views
        // are hidden.
        if (commonStateMark.getValue().equals("video")) {
            // Taps on the player open the buy flow only while the item is not accessible; once
            // paid the listener does nothing.
            myJzvdStd.setClickNormalListener(new NormalListener<Integer>() {
                @Override
                public void Result(Integer t) {
                    if (!checkPay(fromCoursesItem)) {
                        buyBottom();
                    }
                }
            });

            myJzvdStd.setVisibility(View.VISIBLE);
            handerCover.setVisibility(View.GONE);
            jzvdStdMp3.setVisibility(View.GONE);
            myJzvdStd.setUp(fromCoursesItem.getAttachmentUrl(), "");
            GlideUtils.load(fromCoursesItem.getCoverImage(), myJzvdStd.thumbImageView);


        } else if (commonStateMark.getValue().equals("audio")) {

            jzvdStdMp3.setClickNormalListener(new NormalListener<Integer>() {
                @Override
                public void Result(Integer t) {
                    if (!checkPay(fromCoursesItem)) {
                        buyBottom();
                    }
                }
            });


            jzvdStdMp3.setVisibility(View.VISIBLE);
            myJzvdStd.setVisibility(View.GONE);
            handerCover.setVisibility(View.GONE);
            jzvdStdMp3.setUp(fromCoursesItem.getAttachmentUrl(), "", 0);
            GlideUtils.load(fromCoursesItem.getCoverImage(), jzvdStdMp3.thumbImageView);

            // The audio player has no fullscreen mode here, so its button is hidden.
            jzvdStdMp3.fullscreenButton.setVisibility(View.GONE);
        } else {
            handerCover.setVisibility(View.VISIBLE);
            jzvdStdMp3.setVisibility(View.GONE);
            myJzvdStd.setVisibility(View.GONE);
            GlideUtils.load(fromCoursesItem.getCoverImage(), handerCover);
        }

        // The counters and the bottom bar are drawn last, after the header, and the buy spinner
        // left by a purchase is then closed because this call ends a post-purchase refresh.
        initJoinConfig();
        initEventView();

        event_loading_view.setVisibility(View.GONE);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getCourseDetailSuccess(CoursesItem item, boolean refresh) {
        fromCoursesItem = item;
    }

    private boolean checkPay(CoursesItem item) {
        // Callers treat true as the item already being accessible (bought, free or covered by VIP)
        // and false as needing a purchase.
        return CourseBuyUtil.courseBuyState(item, currentUserVipGrade);
    }

    @Override
    public void getCourseDetailFail(String error) {
        showToast(error);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getUserVipGrade(VipGradeInfo grade) {
        currentUserVipGrade = grade;
    }

    @Override
    public void getUserSurplus(AccountSurplus surplus) {
        currentSurplus = surplus;
    }

    @Override
    public void requestComplete() {
        if (!checkPay(fromCoursesItem)) {
            buyCourse();
        }
    }

    private void buyCourse() {
        // Created once and reused; its label doubles as the fragment tag when shown.
        if (buyCourseDialog == null) {
            buyCourseDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.buyCourse,
                    1f, R.layout.dialog_trade_buy_tip_layout, this);
        }
        buyCourseDialog.show(getSupportFragmentManager(), CustomDialogLabel.buyCourse.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel label, String content, View view) {
        switch (label) {
            case buyCourse:
                CustomDialogHolder.ViewHolderCourse holder = new CustomDialogHolder.ViewHolderCourse(view);
                dialogSet(holder);
                holder.dialogClose.setOnClickListener(buyCourseListener);
                holder.discountChoiceLayout.setOnClickListener(buyCourseListener);
                holder.couponCost.setOnClickListener(buyCourseListener);
                holder.buyEvent.setOnClickListener(buyCourseListener);

                setCouponChooseListener(new NormalListener<CouponBean>() {
                    @Override
                    public void Result(CouponBean t) {
                        // A coupon just returned from the chooser is applied at once and the price
                        // is redrawn.
                        mChooseCoupon = t;
                        isChoose = true;
                        dialogSet(holder);
                    }
                });

                setConvertListener(new NormalListener<Boolean>() {
                    @Override
                    public void Result(Boolean t) {
                        // The toggle flips only whether the held coupon applies; the coupon itself
                        // is kept.
                        isChoose = t;
                        holder.discountChoiceLayout.setSelected(isChoose);
                        dialogSet(holder);
                    }
                });

                break;
            case rechargeWarning:

                CustomDialogHolder.RechargeViewHolder rechargeHolder = new CustomDialogHolder.RechargeViewHolder(view);
                rechargeHolder.content.setText(content);
                rechargeHolder.sure.setText("去充值");
                rechargeHolder.cancel.setText(R.string.cancel);

                // Going to recharge closes both dialogs and clears balance and grade, so the next
                // buyBottom finds both null and fetches fresh values instead of reusing stale
                // ones.
                rechargeHolder.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeat taps as judged by SingleClickUtil.
                        if (!SingleClickUtil.isSingleClick(v)) {
                            return;
                        }

                        if (buyCourseDialog != null) {
                            buyCourseDialog.dismiss();
                        }
                        currentSurplus = null;
                        currentUserVipGrade = null;
                        openActivity(WealthRechargeActivity.class);

                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }

                    }
                });
                rechargeHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }
                    }
                });

                break;
        }
    }

    private void dialogSet(CustomDialogHolder.ViewHolderCourse holder) {

        // Items that cannot be bought get a disabled button and no coupon row.
        if (CourseBuyUtil.isUnableBuy(fromCoursesItem, currentUserVipGrade)) {
            holder.discountChoiceLayout.setVisibility(View.GONE);
            holder.buyEvent.setEnabled(false);
            holder.buyEvent.setText("不可购买");
        } else {
            // The shown amount is the selling price minus the coupon value only when a coupon is
            // held and applied. For example, with price 500 and an applied 100 coupon, 500 and 100
            // go to PriceSubtractCompute, while an unapplied coupon subtracts 0.
            holder.buyEvent.setText(String.format(getString(R.string.course_pay),
                    ReckonUtils.PriceSubtractCompute(fromCoursesItem.sellingPrice(), (mChooseCoupon != null && isChoose) ? mChooseCoupon.getValue() : 0)));
            holder.discountChoiceLayout.setSelected(isChoose);
            // With no coupon held the row shows a prompt, otherwise the coupon value formatted by
            // PriceConvertCut with a unit suffix.
            holder.couponCost.setText(mChooseCoupon == null ? "选择优惠券" : ReckonUtils.PriceConvertCut(mChooseCoupon.getValue(), "币"));

            holder.buyEvent.setEnabled(true);
            // The coupon row is hidden when the item is currently free.
            holder.discountChoiceLayout.setVisibility(fromCoursesItem.isCurrentFree() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shared by every clickable view in the buy dialog and dispatched by view id, so a new button
     * needs both a setOnClickListener in convert and a case here.
     */
    View.OnClickListener buyCourseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_trade_buy_tip_close:
                    if (buyCourseDialog != null) {
                        buyCourseDialog.dismiss();
                    }
                    break;
                // Tapping the coupon amount always opens the chooser with the selling price in the
                // extras. The pick comes back through onActivityResult and couponChooseListener.
                case R.id.course_buy_discount_choice_cost: {
                    Bundle bundle = new Bundle();
                    bundle.putLong("intent_extras_price", fromCoursesItem.sellingPrice());
                    openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE);
                    break;
                }
                case R.id.dialog_trade_buy_tip_choice_view:
                    // When a coupon is held or applied, the row toggles applying it through
                    // convertListener. Only when neither is true does it open the chooser.
                    if (mChooseCoupon != null || isChoose) {

                        if (convertListener != null) {
                            convertListener.Result(!isChoose);
                        }

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("intent_extras_price", fromCoursesItem.sellingPrice());
                        openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE);
                    }
                    break;
                // Checks run in order: stored account, then VIP level (skipped for items anyone
                // can buy), then balance. Only when all pass is the dialog closed, a spinner shown
                // and the order sent.
                case R.id.course_buy_event:
                    AccountInfo info = AccountHolder.readCurrentAccount();
                    if (info == null) {
                        showToast("数据异常!!!");
                        return;
                    }

                    VipGradeInfo grade = fromCoursesItem.getVip();
                    if (!grade.getAnyoneBuy() && currentUserVipGrade.getValue() < grade.getValue()) {
                        showToast("您的vip等级过低，无法购买此攻略!");
                        return;
                    }

                    // The balance is compared with sellingPrice() minus the coupon value when applied.
                    // Example: price 500, coupon 100, balance 350 → 350 < 400, so the recharge
                    // dialog opens and no order is sent.
                    if (currentSurplus.getMoney() < (fromCoursesItem.sellingPrice() - (isChoose ? mChooseCoupon.getValue() : 0))) {
                        rechargeDialog = CustomDialog.newInstance(CustomDialogLabel.rechargeWarning,
                                "您的余额不足,请先充值再购买!", R.layout.dialog_view_warning,
                                CourseDetailsWebActivity.this);
                        rechargeDialog.show(getSupportFragmentManager(), CustomDialogLabel.rechargeWarning.getLabel());
                        return;
                    }

                    if (buyCourseDialog != null) {
                        buyCourseDialog.dismiss();
                    }

                    loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), "loading");

                    // The timestamp is sent in seconds, and the coupon id is null unless a coupon
                    // is applied.
                    mPresenter.orderPreRechargeDetail(fromCoursesItem.sellingPrice(),
                            fromCoursesItem.getCreateUserId(), System.currentTimeMillis() / 1000,
                            fromCoursesItem.getId(),
                            fromCoursesItem.getTitle(), info.getId(),
                            isChoose ? mChooseCoupon.getId() : null,
                            fromCoursesItem.originalPrice());

                    break;
            }
        }
    };

    /**
     * Set by convert for the current buy dialog and invoked from onActivityResult with the
     * returned coupon.
     */
    NormalListener<CouponBean> couponChooseListener;

    public void setCouponChooseListener(NormalListener<CouponBean> listener) {
        couponChooseListener = listener;
    }


    /**
     * Raw-typed; convert registers a Boolean listener, and the choice-row tap calls it with the
     * negated isChoose.
     */
    NormalListener convertListener;

    public void setConvertListener(NormalListener listener) {
        convertListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            // The chosen coupon comes back as a Parcelable under this extra key.
            CouponBean couponBean = data.getParcelableExtra("intent_result_extras");
            if (couponChooseListener != null) {
                couponChooseListener.Result(couponBean);
            }
        }
    }

    @Override
    public void requestFail(String desc) {
        showToast(desc);
        loadingLayout.setStatus(2);
    }

    @Override
    public void courseCollectSuccess(boolean collect) {
        LiveEventBus.get("EVENTS_ACCOUNT_INFO_CHANGE").post("");
        long count = fromCoursesItem.getFavCount();
        fromCoursesItem.setFavCount(collect ? count + 1 : count - 1);
        fromCoursesItem.setFav(collect);
        initCollectView(true, fromCoursesItem.isFav());
        initJoinConfig();
    }

    @Override
    public void courseCollectFail(String error) {
        // The click flipped the icon before the request ended, so the icon is set back from the
        // unchanged item state and the view is re-enabled.
        showToast(error);
        initCollectView(true, fromCoursesItem.isFav());
    }

    @Override
    public void courseAwesomeSuccess(int count, boolean isLike) {
        fromCoursesItem.setLiked(isLike);
        fromCoursesItem.setAwesome(count);
        evenNewsPraiseView.setEnabled(true);
        evenNewsPraiseIcon.setEnabled(true);

        initJoinConfig();
    }

    @Override
    public void courseAwesomeFail(String error) {
        showToast(error);
        evenNewsPraiseView.setEnabled(true);
        evenNewsPraiseIcon.setEnabled(true);
        evenNewsPraiseIcon.setSelected(fromCoursesItem.isLiked());
    }

    @Override
    public void courseBuySuccess(int count) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (buyCourseDialog != null) {
            buyCourseDialog.dismiss();
        }

        // The posted event also reaches this activity's own observer, which reloads the balance;
        // requestEvent(true) then reloads the page with the new access state.
        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE").post("");
        requestEvent(true);
    }

    @Override
    public void courseBuyFail(String error) {
        showToast(error);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void orderPreRechargeDetailSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (buyCourseDialog != null) {
            buyCourseDialog.dismiss();
        }

        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE").post("");
        mPresenter.getWealthInfo();
        requestEvent(true);
    }

    @Override
    public void orderPreRechargeDetailFail(String error) {
        showToast(error);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Picks the news or book bar from the item category. enable=false keeps collect taps blocked
     * while a request is pending.
     */
    private void initCollectView(boolean enable, boolean selected) {
        switch (fromCoursesItem.getTypeCategory()) {
            case news:
                evenNewsCollectView.setEnabled(enable);
                evenNewsCollectIcon.setSelected(selected);
                break;
            default:
                eventBookCollectView.setEnabled(enable);
                eventBookCollectIcon.setSelected(selected);
                break;
        }
    }

    private void buyBottom() {
        // Fetches balance and grade only when both are null, and requestComplete then opens the
        // dialog. If either is loaded the dialog opens directly. With no stored account nothing
        // happens.
        if (currentSurplus == null && currentUserVipGrade == null) {
            AccountInfo info = AccountHolder.readCurrentAccount();
            if (info != null) {
                mPresenter.fromRequest(info.getId(), fromCoursesItem.getId());
            }
        } else {
            buyCourse();
        }
    }

    /**
     * Shares plain text through the system share sheet: the app name followed by a download line
     * built from the splicing_string format.
     */
    private void umengShare() {
        String splice = getString(R.string.splicing_string, "下载: \n", "https://app-download.example/api/v1/setting/download");
        NativeShareUtils.shareText(this, getString(R.string.app_name), getString(R.string.app_name) + splice);
    }

    // actions: 1 back, 2 collect, 3 praise, 4 share, 5 buy
    private class ActionListener implements View.OnClickListener {
        /**
         * Fixed code given at construction; onClick maps it to the action named in the comment
         * above the class.
         */
        private int action;

        public ActionListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Ignores repeat taps on the same view as judged by SingleClickUtil.
            if (!SingleClickUtil.isSingleClick(v)) {
                return;
            }

            switch (action) {
                case 1:
                    finish();
                    break;
                case 2:
                    // Optimistic update: the icon shows the new state and the view is disabled
                    // until courseCollectSuccess or courseCollectFail re-enables it through
                    // initCollectView.
                    boolean collect = fromCoursesItem.isFav();
                    mPresenter.pushCollect(!collect, fromCoursesItem.getId());
                    initCollectView(false, !collect);
                    break;
                case 3:
                    boolean like = fromCoursesItem.isLiked();
                    // Further praise taps are blocked until courseAwesomeSuccess or
                    // courseAwesomeFail re-enables the view.
                    evenNewsPraiseView.setEnabled(false);
                    evenNewsPraiseIcon.setEnabled(!like);
                    // Sends the current liked state, not the target state, along with the item id.
                    mPresenter.pushCourseAwesome(like, fromCoursesItem.getId());
                    break;
                case 5:
                    buyBottom();
                    break;
                case 4:
                    umengShare();
                    break;
            }
        }
    }


    /**
     * Receives the teacher detail posted on this instance's bus key after LoadUserInfoActivity
     * finishes, and opens the teacher page with it.
     */
    private Observer observer = new Observer<TeacherDetail>() {

        @Override
        public void onChanged(@Nullable TeacherDetail teacherDetail) {
            openTeachActivity(teacherDetail);
        }
    };

    private void openTeachActivity(@Nullable TeacherDetail detail) {
        Bundle bundle = new Bundle();
        // The detail is put into the bundle even when null; UserTeacherActivity reads it under
        // this key.
        bundle.putParcelable("intent_extras_detail", detail);
        openActivity(UserTeacherActivity.class, bundle);
    }


    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, such as leaving
        // fullscreen, so the activity is finished only when it did not.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player so playback stops whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the forever observer from bindEvent; otherwise the bus would keep the
        // observer and, through it, this activity after it is destroyed.
        LiveEventBus
                .get(loadUserInfoKey)
                .removeObserver(observer);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_details_web;
    }


}
