/*
 * Shows the service evaluations of a teacher: an overall score with a star rating above a paged
 * list of individual ratings. Arguments travel from newInstance to initBundle. initView registers
 * the page with the host's child pager and wires the score views and the list. The first visible
 * call requests page 0 from the presenter. Presenter callbacks then fill the overall score, append
 * list pages, or show an empty, end or retry state, all driven by the shared pager counter.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.DensityUtil;
import com.module.resource.base.custom_view.CustomRatingBar;
import com.module.resource.base.utils.ReckonUtils;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.ServiceOrderScore;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.enum_tab.UserHomepageTeacherTab;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.UserTeacherFragmentServiceEvaluatePresenter;
import com.obtelor.wukong.mPresenter.impl.UserTeacherFragmentServiceEvaluatePresenterImpl;
import com.obtelor.wukong.mView.UserTeacherFragmentServiceEvaluateView;
import com.obtelor.wukong.mView.UserTeacherView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.utils.HolderResetListener;

import java.util.List;

/**
 * describe  老师 - 评价 fragment
 */

public class UserTeacherFragmentServiceEvaluate extends BaseFragment<UserTeacherFragmentServiceEvaluatePresenter> implements UserTeacherFragmentServiceEvaluateView {

    /**
     * Bundle key written by newInstance and read by initBundle; the argument keys must match
     * exactly or the values come back null or 0.
     */
    private static final String INTENT_BUNDLE_ACCOUNT = "intent_bundle_account";
    private static final String TAG = "UserHomepageTeacherFrag";

    private RecyclerView mRecyclerView;
    private UserTeacherView groupFragment;
    private UserHomepageTeacherTab pagerTab;

    private EvaluateAdapters mEvaluateAdapters;

    /**
     * Next page index to request; advanced only by a non-empty result, so a retry after failure
     * reuses it.
     */
    private int pager = 0;
    private TeacherDetail currentAccount;
    private int immHeight;

    public static UserTeacherFragmentServiceEvaluate newInstance(UserHomepageTeacherTab mTab,
                                                                 TeacherDetail currentAccount,
                                                                 int immHeight) {
        UserTeacherFragmentServiceEvaluate fragment = new UserTeacherFragmentServiceEvaluate();

        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", mTab);
        args.putParcelable(INTENT_BUNDLE_ACCOUNT, currentAccount);
        args.putInt("ARG_PARAMETER_1", immHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {
        // The host activity must implement UserTeacherView, otherwise this cast throws
        // ClassCastException on attach.
        groupFragment = (UserTeacherView) getActivity();
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        pagerTab = (UserHomepageTeacherTab) getArguments().getSerializable("ARG_PARAMETER");
        currentAccount = getArguments().getParcelable(INTENT_BUNDLE_ACCOUNT);
        immHeight = getArguments().getInt("ARG_PARAMETER_1");
    }

    /**
     * Runs the first request only once the tab is first shown, starting from page 0.
     */
    @Override
    protected void onFragmentFirstVisible() {
        pager = 0;
        loadingCourse(pager);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_detail_teacher_service_evaluate;
    }

    @Override
    protected void initConfig() {
        pager = 0;

    }

    @Override
    protected void initView(View view) {
        int windowHeight = DensityUtil.getWindowHeight(getActivity());
        ImmersionBar.getActionBarHeight(this);

        // Same sizing as the course tab: window height less two fixed 44 offsets, passed with this
        // view and the tab index to the host's child pager.
        int heightSum = windowHeight - 44 - 44;

        if (groupFragment != null && groupFragment.getChildViewPager() != null) {
            groupFragment.getChildViewPager().setObjectForPosition(view, pagerTab.getIndex(), heightSum);
        }

        // The score views are looked up in this fragment's own layout, so they must be bound here
        // before a score callback arrives.
        initHeadView(view);
        mRecyclerView = view.findViewById(R.id.container_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEvaluateAdapters = new EvaluateAdapters(R.layout.fragment_user_detail_teacher_service_item);
        initAdapter();
        mRecyclerView.setAdapter(mEvaluateAdapters);
    }

    private TextView serviceScore;//服务得分
    private CustomRatingBar ratingTotal;//总够星级

    private void initHeadView(View view) {
        serviceScore = view.findViewById(R.id.view_teacher_service_score);
        ratingTotal = view.findViewById(R.id.view_teacher_service_rating);
    }

    private View initHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_user_detail_teacher_service_header, null);
    }

    @Override
    protected UserTeacherFragmentServiceEvaluatePresenter initInjector() {
        return new UserTeacherFragmentServiceEvaluatePresenterImpl();
    }

    private class EvaluateAdapters extends BaseQuickAdapter<ServiceOrderScore, BaseViewHolder> {

        public EvaluateAdapters(int layoutResId) {
            super(layoutResId);

        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceOrderScore item) {
            CirclePhotoView avatar = helper.getView(R.id.fragment_user_homepage_teacher_service_item_avatar);
            GlideUtils.loadAvatar(getActivity(), item.getTeacherAvatar(), avatar);
            helper.setText(R.id.fragment_user_homepage_teacher_service_item_name, item.getTeacherName());
            //总评星级
            CustomRatingBar ratings_total = helper.getView(R.id.fragment_user_homepage_teacher_service_item_rating);
            // The score arrives as text; it is parsed and rounded to whole stars, e.g. "3.6" gives
            // 4 and "3.4" gives 3. Text that does not parse is only logged, and the bar keeps its
            // previous star count.
            try {
                float serviceScore = Float.parseFloat(item.getScore());
                int round = Math.round(serviceScore);
                ratings_total.setStar(round);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            helper.setText(R.id.fragment_user_homepage_teacher_service_item_service, item.getProfessionText());
            helper.setText(R.id.fragment_user_homepage_teacher_service_item_reply, item.getSpeedText());
            helper.setText(R.id.fragment_user_homepage_teacher_service_item_attitude, item.getServiceText());
        }
    }

    private void initAdapter() {
        mEvaluateAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // A loading view fills the list until the first page or a failure replaces it.
        mEvaluateAdapters.setEmptyView(BaseQuickAdapterHolder.loadingView(getActivity(), mRecyclerView));
    }

    private void loadingCourse(int pages) {
        // Requests evaluation page pages for the current teacher; does nothing without a
        // presenter.
        if (mPresenter != null)
            mPresenter.teacherServiceEvaluates(currentAccount.getId(), pages);
    }

    /**
     * Same paging as the course list, with one more case: when the very first page comes back
     * empty, the empty view becomes a 暂无内容 notice instead of an end footer. Otherwise a short page
     * shows the end footer and a full page shows a footer whose tap loads page pager. E.g. two
     * full pages followed by an empty one leave pager at 2 and finish with the end footer.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List success) {
        Log.i(TAG, "initAdapterState: success = " + (success == null ? 0 : success.size()) + "   pager = " + pager);
        int size = success == null ? 0 : success.size();
        if (size > 0) {
            if (pager == 0) {
                adapter.setNewData(success);
            } else {
                adapter.addData(success);
            }
            pager++;
        }
        if (size < HttpManager.PAGE_LIMIT) {
            if (pager==0&&size==0){
                adapter.setEmptyView(BaseQuickAdapterHolder.
                        varyView(getActivity(), mRecyclerView,"暂无内容",null));
            }else {
                adapter.setFooterView(BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.end));
            }
        } else {
            adapter.setFooterView(
                    BaseQuickAdapterHolder.varyViewFooter(
                            getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.init,
                            new HolderResetListener() {
                                @Override
                                public void ResetListener() {
                                    View view = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                                    adapter.setFooterView(view);
                                    loadingCourse(pager);
                                }
                            }));
        }
    }

    @Override
    public void getServiceOrderScoreSuccess(String times) {
    }

    @Override
    public void getServiceOrderScoreCount(String times) {
        // Fills the overall score: the text is shown formatted by ReckonUtils.fraction and the
        // stars get the rounded value, e.g. 4.5 gives 5 stars; unparseable text leaves both views
        // unchanged.
        try {
            float serviceScore = Float.parseFloat(times);
            this.serviceScore.setText(ReckonUtils.fraction(serviceScore));
            ratingTotal.setStar(Math.round(serviceScore));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getServiceOrderScoreArray(List<ServiceOrderScore> success) {
        // List pages from the presenter go through initAdapterState, which also advances pager.
        initAdapterState(mEvaluateAdapters, success);
    }

    private void serviceEvaluateSet() {

    }

    @Override
    public void getServiceOrderScoreFail(String fail) {
        // A failure before any page has loaded replaces the empty view with a warning reading 无内容
        // and no retry; later failures show a failed footer whose retry requests the same page
        // again. Either way the message is shown as a toast.
        if (pager == 0) {
            mEvaluateAdapters.setEmptyView(BaseQuickAdapterHolder.varyViewSmall(getActivity(), mRecyclerView, BaseQuickAdapterHolder.EventState.warning, "无内容", null));
        } else {
            View view = BaseQuickAdapterHolder.varyViewFooter(
                    getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.fail,
                    new HolderResetListener() {
                        @Override
                        public void ResetListener() {
                            View view = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                            mEvaluateAdapters.setFooterView(view);
                            loadingCourse(pager);
                        }
                    });
            mEvaluateAdapters.setFooterView(view);
        }
        showToast(fail);
    }
}
