/*
 * Shows a paged, pull-to-refresh list of questions on the explore tab, ordered by a Sort from the
 * arguments that the parent can replace through the reflex listener. Refresh and load-more
 * gestures set mRefreshLoading and pager, and initLoading asks the presenter for that page. The
 * presenter answers through getQuestionsArray or getQuestionsFail, which fill the adapter and
 * close the matching gesture. Tapping a row opens the question detail screen with that question's
 * id.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.MainExploreFragmentQuestionsDetailActivity;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.enum_tab.MainExploreTab;
import com.obtelor.wukong.holder.ReflexListener;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.MainExploreFragmentQuestionsPresenter;
import com.obtelor.wukong.mPresenter.impl.MainExploreFragmentQuestionsPresenterImpl;
import com.obtelor.wukong.mView.MainExploreFragmentQuestionsView;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MainExploreFragmentQuestions extends BaseFragment<MainExploreFragmentQuestionsPresenter> implements MainExploreFragmentQuestionsView {
    /**
     * Serves both as the fragment name and as the log tag.
     */
    private static final String TAG = "MainExploreFragmentMatt";

    /**
     * 排序类型
     */
    MainExploreFragment.Sort currentSort;

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smartrefresh_recyclerview;
    }

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private QuestionsAdapters questionsAdapters;
    /**
     * Hook through which the parent hands over a new Sort; it remains null until
     * onFragmentFirstVisible sets it.
     */
    public ReflexListener<MainExploreFragment.Sort> getReflexListener() {
        return reflexListener;
    }

    public void setReflexListener(ReflexListener<MainExploreFragment.Sort> reflexListener) {
        this.reflexListener = reflexListener;
    }

    private ReflexListener<MainExploreFragment.Sort> reflexListener;

    /**
     * Kind of gesture the pending request belongs to; Init, set by initingData, matches no case in
     * refreshLoadingFinish, so nothing is closed in that state.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page number; reset on refresh, raised after each delivered page, and 0 means the
     * reply replaces the list instead of extending it.
     */
    private int pager = 0;

    /**
     * Only the sort, under ARG_PARAMETER_1, is read back, in initBundle.
     */
    public static MainExploreFragmentQuestions newInstance(MainExploreTab main , MainExploreFragment.Sort sort) {
        MainExploreFragmentQuestions fragment = new MainExploreFragmentQuestions();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", main);
        args.putSerializable("ARG_PARAMETER_1",sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // initLoading dereferences currentSort, so the fragment has to be created through
        // newInstance.
        currentSort = (MainExploreFragment.Sort) getArguments().getSerializable("ARG_PARAMETER_1");
    }

    @Override
    protected void initView(View view) {
        initingData();
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.view_smart_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        questionsAdapters = new QuestionsAdapters(R.layout.view_main_explore_matter_item);
        questionsAdapters.openLoadAnimation(2);
        // Passes only the question id, under the intent_extra key, to the detail activity.
        questionsAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionsItem questionsItem = questionsAdapters.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putLong("intent_extra",questionsItem.getId());
                openActivity(MainExploreFragmentQuestionsDetailActivity.class,bundle);
            }
        });
        mRecyclerView.setAdapter(questionsAdapters);

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        mSmartRefreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        // One listener handles both gestures, recording the kind first so the reply closes the
        // right one.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // Restarting at page 0 makes the reply replace the list.
                pager = 0;
                initLoading();
            }
        });
    }

    @Override
    protected MainExploreFragmentQuestionsPresenter initInjector() {
        return new MainExploreFragmentQuestionsPresenterImpl();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The first load waits for visibility; autoRefresh fires onRefresh, which requests page 0.
        mSmartRefreshLayout.autoRefresh();
        setReflexListener(new ReflexListener<MainExploreFragment.Sort>() {
            @Override
            public void setReflex(MainExploreFragment.Sort sort) {
                // The sort is stored before the refresh so the new request carries its order-by
                // value.
                currentSort = sort;
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    private void initLoading(){
        mPresenter.getQuestionsArray(currentSort.getOrderBy(),pager);
    }

    /**
     * 加载状态初始化
     */
    private void initingData(){
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    /**
     * 下拉刷新/上拉加载 完成
     */
    private void refreshLoadingFinish(boolean fail){
        // Closes only the gesture that started the request; false marks it as failed.
        switch (mRefreshLoading){
            case Refresh:
                if(fail){
                    mSmartRefreshLayout.finishRefresh(false);
                }else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if(fail){
                    mSmartRefreshLayout.finishLoadMore(false);
                }else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    public void getQuestionsArray(List<QuestionsItem> questionsItems) {
        // The gesture is closed before the data is applied, and the page is applied without an
        // emptiness check, so an empty page 0 clears the list.
        refreshLoadingFinish(false);
        if(pager == 0){
            questionsAdapters.setNewData(questionsItems);
        }else {
            questionsAdapters.addData(questionsItems);
        }
        // A page shorter than HttpManager.PAGE_LIMIT ends load-more; with a limit of 10, a page of
        // 10 keeps it open and a page of 9 closes it.
        if(questionsItems == null || questionsItems.isEmpty() || questionsItems.size() < HttpManager.PAGE_LIMIT){
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Raised even for an empty page, so the next load-more asks for the page after it.
        pager++;
    }

    @Override
    public void getQuestionsFail(String message) {
        // pager is unchanged, so repeating the gesture requests the same page.
        showToast(message);
        refreshLoadingFinish(true);
    }

    /**
     * Binds one question per row; both constructors just pass through, and only the layout-only
     * one is used here.
     */
    private class QuestionsAdapters extends BaseQuickAdapter<QuestionsItem, BaseViewHolder>{

        public QuestionsAdapters(int layoutResId) {
            super(layoutResId);
        }

        public QuestionsAdapters(int layoutResId, @Nullable List<QuestionsItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionsItem item) {
            CirclePhotoView imageView = helper.getView(R.id.explore_questions_avatar);
            // The avatar is loaded with the fragment's context.
            GlideUtils.loadAvatar(MainExploreFragmentQuestions.this.getContext(),item.getUserAvatar(),imageView);

            helper.setText(R.id.explore_questions_name,item.getUserName());
            helper.setText(R.id.explore_questions_time, TimeUtils.getTimeBefore(item.getCreateTime()));

            helper.setText(R.id.explore_questions_title,item.getTitle());
            helper.setText(R.id.explore_questions_content,item.getContent());

            // Answer count and visit count are shown as numbers followed by fixed text.
            helper.setText(R.id.explore_questions_join,item.getAnswerCount()+" 人回答了他");

            helper.setText(R.id.explore_questions_like,item.getVisit()+" 人感兴趣");
        }
    }
}
