/*
 * Shows a teacher's profile page: a header with avatar, name, job, intro and four counters, and
 * below it a sticky tab strip over two child fragments. The TeacherDetail arrives as a parcelable
 * through start() and is read in initBundle. Views are built in bindView, and the header is filled
 * in bindEvent. The same detail object feeds the header, the counter click targets and both
 * fragments. The presenter can later deliver a fresh detail through getTeacherDetailSuccess, which
 * redraws only the header.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.PageSelectedListener;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.module.resource.base.widget.CirclePhotoView;
import com.module.resource.base.widget.NestedViewPager;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.enum_tab.UserHomepageTeacherTab;
import com.obtelor.wukong.enum_tab.UserTeacherDetailEventTab;
import com.obtelor.wukong.fragment.UserTeacherFragmentCourse;
import com.obtelor.wukong.fragment.UserTeacherFragmentServiceEvaluate;
import com.obtelor.wukong.mPresenter.UserTeacherPresenter;
import com.obtelor.wukong.mPresenter.impl.UserTeacherPresenterImpl;
import com.obtelor.wukong.mView.UserTeacherView;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

public class UserTeacherActivity extends BaseActivity<UserTeacherPresenter> implements UserTeacherView {

    private static final String TAG = "UserTeacherActivity";

    /**
     * Keeps the latest Disposable passed in through DisposableListener.
     */
    private Disposable dialogDisposable;
    private SmartRefreshLayout mSmartRefreshLayout;

    private CirclePhotoView teacherAvatar;
    private TextView teacherName;
    private ImageView teacherGender;
    private TextView teacherVocation;
    private TextView teacherIntro;

    private LinearLayout courseView;
    private TextView courseCount;

    private LinearLayout dynamicView;
    private TextView dynamicCount;

    private LinearLayout liveView;
    private TextView liveCount;

    private LinearLayout fansView;
    private TextView fansCount;

    private MagicIndicator stickyIndicator;
    private NestedViewPager stickyPager;

    private BaseFragmentPagerAdapter childPagerAdapter;

    private TeacherDetail currentTeacherInfo;

    // Header counters open the matching course or event list of the teacher
    private View.OnClickListener meunClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Also stops when the intent carried no detail, because each target screen needs the
            // teacher id.
            if (!SingleClickUtil.isSingleClick(v) || currentTeacherInfo == null) {
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.user_detail_header_teacher_course_view) {
                Bundle bundle = new Bundle();
                bundle.putLong("intent_extra_account", currentTeacherInfo.getId());
                // The course counter opens the owned-course list in its teacher mode; the other
                // three counters open UserTeacherEventActivity at the matching tab.
                bundle.putSerializable("intent_extra_account_type", UserOwnedCourseActivity.ShowCourseType.teache);
                openActivity(UserOwnedCourseActivity.class, bundle);
            } else if (viewId == R.id.user_detail_header_teacher_dynamic_view) {
                Bundle bundle = new Bundle();
                bundle.putLong("intent_extra_account", currentTeacherInfo.getId());
                bundle.putSerializable("intent_extra_tab", UserTeacherDetailEventTab.EVENT_DYNAMIC);
                openActivity(UserTeacherEventActivity.class, bundle);
            } else if (viewId == R.id.user_detail_header_teacher_fans_view) {
                Bundle bundle = new Bundle();
                bundle.putLong("intent_extra_account", currentTeacherInfo.getId());
                bundle.putSerializable("intent_extra_tab", UserTeacherDetailEventTab.EVENT_FANS);
                openActivity(UserTeacherEventActivity.class, bundle);
            } else if (viewId == R.id.user_detail_header_teacher_live_view) {
                Bundle bundle = new Bundle();
                bundle.putLong("intent_extra_account", currentTeacherInfo.getId());
                bundle.putSerializable("intent_extra_tab", UserTeacherDetailEventTab.EVENT_LIVE);
                openActivity(UserTeacherEventActivity.class, bundle);
            }
        }
    };


    /**
     * Call this with a TeacherDetail, since initBundle reads the profile back from the
     * "intent_extras_detail" extra. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of
     * the stack instead of stacking a second one.
     */
    public static void start(Context context, TeacherDetail detail) {
        Intent intent = new Intent();
        intent.setClass(context, UserTeacherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extras_detail", detail);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle saveBundle) {
        super.initBundle(saveBundle);
        // Stays null when the extra is missing. setTeacherInfo and the counter listener both check
        // for that case.
        this.currentTeacherInfo = getIntent().getParcelableExtra("intent_extras_detail");
    }

    @Override
    protected UserTeacherPresenter initInjector() {
        return new UserTeacherPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        Log.i(TAG, "initData: -----------loadUserInfoKey---------------");
    }


    @Override
    protected void bindView() {
        super.bindView();

        initBar();
        initLoadingView();
        initTeacherView();
        initPagerLayout();
    }

    private void initBar() {
        this.findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * With refresh and load-more turned off and pure scroll mode on, the layout only adds
     * overscroll bounce and drag around the content.
     */
    private void initLoadingView() {
        this.mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_recycler_view);
        this.mSmartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        this.mSmartRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        this.mSmartRefreshLayout.setEnablePureScrollMode(true);//是否启用纯滚动模式
        this.mSmartRefreshLayout.setEnableNestedScroll(true);//是否启用嵌套滚动
        this.mSmartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        this.mSmartRefreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动
    }

    private void initTeacherView() {

        this.teacherAvatar = (CirclePhotoView) findViewById(R.id.view_user_detail_header_avatar);
        this.teacherName = (TextView) findViewById(R.id.view_user_detail_header_name);
        this.teacherGender = (ImageView) findViewById(R.id.view_user_detail_header_gender);
        this.teacherVocation = (TextView) findViewById(R.id.view_user_detail_header_vocation);
        this.teacherIntro = (TextView) findViewById(R.id.view_user_detail_header_intro);

        this.courseView = (LinearLayout) findViewById(R.id.user_detail_header_teacher_course_view);
        this.courseCount = (TextView) findViewById(R.id.user_detail_header_teacher_course_count);

        this.dynamicView = (LinearLayout) findViewById(R.id.user_detail_header_teacher_dynamic_view);
        this.dynamicCount = (TextView) findViewById(R.id.user_detail_header_teacher_dynamic_count);

        this.liveView = (LinearLayout) findViewById(R.id.user_detail_header_teacher_live_view);
        this.liveCount = (TextView) findViewById(R.id.user_detail_header_teacher_live_count);

        this.fansView = (LinearLayout) findViewById(R.id.user_detail_header_teacher_fans_view);
        this.fansCount = (TextView) findViewById(R.id.user_detail_header_teacher_fans_count);

        // All four counters share one listener, which tells them apart by view id.
        for (View counter : new View[]{courseView, dynamicView, liveView, fansView}) {
            counter.setOnClickListener(meunClickListener);
        }

        View accountTypeView = findViewById(R.id.view_user_detail_header_type);
        // The account-type badge in the shared header layout is hidden on this screen.
        accountTypeView.setVisibility(View.GONE);
    }

    /**
     * Does nothing for a null detail, so the header keeps whatever it showed before.
     */
    private void setTeacherInfo(TeacherDetail detail) {
        if (detail == null) {
            return;
        }
        GlideUtils.loadAvatar(UserTeacherActivity.this, detail.getAvatar(), this.teacherAvatar);
        this.teacherName.setText(detail.getName());
        this.teacherVocation.setText(detail.getJobPosition());
        this.teacherIntro.setText(detail.getIntro());
        // The gender image is chosen by drawable level, so the gender type value is used directly
        // as the level.
        this.teacherGender.setImageLevel(detail.getGenderType());

        // Each count is formatted through the number_count string resource.
        this.courseCount.setText(getString(R.string.number_count, detail.getCourseCount()));
        this.dynamicCount.setText(getString(R.string.number_count, detail.getDynamicCount()));
        this.liveCount.setText(getString(R.string.number_count, detail.getLiveCount()));
        this.fansCount.setText(getString(R.string.number_count, detail.getFansCount()));
    }

    /**
     * The adapter must be attached before the pager is bound to the indicator, so the order of
     * steps in this method matters.
     */
    private void initPagerLayout() {
        this.stickyIndicator = (MagicIndicator) findViewById(R.id.sticky_indicator);
        this.stickyPager = (NestedViewPager) findViewById(R.id.sticky_pager);

        this.childPagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), initChildFragment());

        initMagicIndicator();
        stickyPager.setAdapter(this.childPagerAdapter);
        // A limit of 2 keeps both child pages alive while the other one is shown.
        stickyPager.setOffscreenPageLimit(2);
    }

    private List<MvpFragment> initChildFragment() {
        // Both fragments get the current height of the status bar view together with the same
        // teacher detail.
        int titleHeight = statusBarView.getHeight();
        List<MvpFragment> fragments = new LinkedList<>();
        // Fragments are added in the order that the indicator titles are drawn. Title i selects
        // page i, so this order must follow UserHomepageTeacherTab.
        fragments.add(UserTeacherFragmentCourse.newInstance(UserHomepageTeacherTab.RECOM_COURSE, currentTeacherInfo, titleHeight));
        fragments.add(UserTeacherFragmentServiceEvaluate.newInstance(UserHomepageTeacherTab.SERVICE_PRAISE, currentTeacherInfo, titleHeight));
        return fragments;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Fills the header from the detail passed in the intent, after bindView has looked up
        // every header view.
        this.setTeacherInfo(currentTeacherInfo);
    }

    @Override
    public NestedViewPager getChildViewPager() {
        return stickyPager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details_teacher;
    }

    private void initLoading() {
        if (this.mPresenter != null) {
            // Requests the teacher detail by the id of the profile passed in the intent. The
            // answer arrives in getTeacherDetailSuccess or getTeacherDetailFail.
            this.mPresenter.getTeacherDetail(currentTeacherInfo.getId());
        }
    }

    private void initMagicIndicator() {
        this.stickyIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tab titles across the full strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per UserHomepageTeacherTab value, labelled in the enum's declaration
                // order.
                return UserHomepageTeacherTab.values().length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View tabContent = LayoutInflater.from(context).inflate(R.layout.view_group_tab_text14, null);
                final TextView tabName = (TextView) tabContent.findViewById(R.id.main_child_tab_name);
                tabName.setText(UserHomepageTeacherTab.values()[index].getTabName());
                commonPagerTitleView.setContentView(tabContent);
                // The selected title turns bold and dark, while the others go back to the normal
                // typeface and grey.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabName.setTextColor(getResources().getColor(R.color.color_333333));
                        tabName.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabName.setTextColor(getResources().getColor(R.color.color_999999));
                        tabName.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stickyPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        this.stickyIndicator.setNavigator(commonNavigator);
        // Keeps the strip and pager in step. On each page change the pager resets its height for
        // the newly selected page.
        ViewPagerHelper.bind(this.stickyIndicator, this.stickyPager, new PageSelectedListener() {
            @Override
            public void PageSelected(int position) {
                stickyPager.resetHeight(position);
            }
        });
    }

    @Override
    public void DisposableListener(Disposable disposable) {
        this.dialogDisposable = disposable;
    }

    @Override
    public void getTeacherDetailSuccess(TeacherDetail detail) {
        // Redraws the header with the fetched detail. currentTeacherInfo, which the counters and
        // fragments use, stays the object from the intent.
        this.setTeacherInfo(detail);
    }

    @Override
    public void getTeacherDetailFail(String tipText) {

    }
}
