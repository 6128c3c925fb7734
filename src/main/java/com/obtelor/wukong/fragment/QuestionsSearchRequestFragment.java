/*
 * Shows paged search results for questions in a pull-to-refresh list. On first visibility the
 * fragment installs a search listener; each new query is stored, any in-flight request is
 * cancelled and a refresh is started. Refresh and load-more both go through initLoading, which
 * asks the presenter for the page at the current pager index and keeps the returned Disposable.
 * Results come back through getQuestionsArray, which replaces or appends list data and advances
 * pager. Tapping a row reports the current query to the history listener and opens the detail
 * screen for that item's id.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.MainExploreFragmentQuestionsDetailActivity;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.SearchQuestionsPresenter;
import com.obtelor.wukong.mPresenter.impl.SearchQuestionsPresenterImpl;
import com.obtelor.wukong.mView.SearchQuestionsView;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class QuestionsSearchRequestFragment extends BaseFragment<SearchQuestionsPresenter> implements SearchQuestionsView {
    /**
     * Used both as the log tag and as the name returned by getFragmentName.
     */
    private static final String TAG = "QuestionsSearcRrequestF";

    /**
     * 获取新实例
     */
    public static QuestionsSearchRequestFragment newInstance() {
        QuestionsSearchRequestFragment fragment = new QuestionsSearchRequestFragment();
        // The arguments bundle is attached empty; no values are put into it here.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    //搜索历史
    private NormalListener<String> historyListener;
    //搜索内容
    private NormalListener<String> searchListener;
    //搜索内容
    private String inputContent = null;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    //页数
    private int pager = 0;
    private QuestionsAdapters questionsAdapters;

    @Override
    protected SearchQuestionsPresenter initInjector() {
        return new SearchQuestionsPresenterImpl();
    }

    /**
     * 页面参数配置
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        // Starting in Init mode means refreshLoadingFinish does nothing until a refresh or
        // load-more sets a real mode.
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected void initView(View view) {
        initRefreshLayout(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.refresh_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        questionsAdapters = new QuestionsAdapters(R.layout.view_main_explore_matter_item);
        questionsAdapters.openLoadAnimation(2);
        //显示动画效果
        questionsAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mRecyclerView.setAdapter(questionsAdapters);
        //点击事件
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionsItem questionsItem = questionsAdapters.getItem(position);
                // The query is reported to history only when it is non-empty, and before the
                // detail screen opens.
                if (!StringUtils.isNullOrEmpty(inputContent)) {
                    if (historyListener != null)
                        historyListener.Result(inputContent);
                }
                Bundle bundle = new Bundle();
                // The detail activity gets the question id as a long under the key "intent_extra".
                bundle.putLong("intent_extra", questionsItem.getId());
                openActivity(MainExploreFragmentQuestionsDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 配置刷新加载库！
     */
    private void initRefreshLayout(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pager is left unchanged because it already points past the last loaded page;
                // after pages 0 and 1 have loaded it is 2.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                mRefreshLoading = RefreshLoading.Refresh;
                // Resetting to 0 makes getQuestionsArray call setNewData instead of appending.
                pager = 0;
                initLoading();
            }

        });
    }

    /**
     * The history listener is optional; when it is null, taps still open the detail screen.
     */
    public void setHistoryListener(NormalListener<String> historyListener) {
        this.historyListener = historyListener;
    }

    /**
     * Returns null until onFragmentFirstVisible has installed the listener.
     */
    public NormalListener<String> getSearchListener() {
        return searchListener;
    }

    public void setSearchListener(NormalListener<String> searchListener) {
        this.searchListener = searchListener;
    }

    //重置搜索结果
    private void searchReset() {
        pager = 0;

        //停止请求
        if (oldDisposable != null) {
            if (!oldDisposable.isDisposed()) {
                oldDisposable.dispose();
            }
        }
        // Closes whatever refresh or load-more animation the current mode left open before
        // autoRefresh starts a new one.
        refreshLoadingFinish(false);
        // autoRefresh plays the refresh animation and calls onRefresh, which sets Refresh mode,
        // resets pager and loads page 0.
        mSmartRefreshLayout.autoRefresh();
    }

    //当前请求
    private Disposable oldDisposable;

    /**
     * 按搜索内容请求当前页数据
     */
    private void initLoading() {
        // With no query there is nothing to send, so the refresh or load animation is closed at once.
        if (!StringUtils.isNullString(inputContent)) {
            // The presenter hands back the request's Disposable through this callback, and that
            // Disposable is what searchReset cancels later.
            mPresenter.getQuestionsArray(inputContent, pager, new NormalListener<Disposable>() {
                @Override
                public void Result(Disposable disposable) {
                    oldDisposable = disposable;
                }
            });
        } else {
            refreshLoadingFinish(false);
        }
    }

    /**
     * 上拉加载 下拉刷新共用参数
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;

    /**
     * 下拉刷新 上拉加载 结束
     */
    private void refreshLoadingFinish(boolean fail) {
        // Only Refresh and LoadMore close an animation; in Init mode the call does nothing.
        switch (mRefreshLoading) {
            case Refresh: {
                if (fail) {
                    mSmartRefreshLayout.finishRefresh(false);//传入false表示刷新失败
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
            }
            break;
            case LoadMore: {
                if (fail) {
                    mSmartRefreshLayout.finishLoadMore(false);//传入false表示加载失败
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
            break;
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // A new query is applied only through this listener, so searches take effect only after
        // the fragment has first been visible.
        setSearchListener(new NormalListener<String>() {
            @Override
            public void Result(String content) {
                inputContent = content;
                searchReset();
            }
        });
    }

    @Override
    public void getQuestionsArray(List<QuestionsItem> list) {
        // The pending animation is closed before the data changes, and in either mode it is marked
        // as successful.
        refreshLoadingFinish(false);
        // The choice depends on pager and not on the mode: a load-more response that arrives while
        // pager is still 0 also replaces the list.
        if (pager == 0) {//首次刷新或刷新数据
            questionsAdapters.setNewData(list);

        } else {//加载更多
            questionsAdapters.addData(list);
        }
        // A null or empty page, or one shorter than HttpManager.PAGE_LIMIT, closes load-more with
        // the no-more-data state.
        if (list == null || list.isEmpty() || list.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // This is incremented even for an empty page, so pager counts responses and not pages that
        // contained data.
        pager++;
    }

    @Override
    public void getQuestionsFail(String message) {
        showToast(message);
        // pager is not changed on failure, so the next load-more asks for the same page again.
        refreshLoadingFinish(true);
    }

    /**
     * 问题列表适配器
     */
    private class QuestionsAdapters extends BaseQuickAdapter<QuestionsItem, BaseViewHolder> {
        public QuestionsAdapters(int layoutResId) {
            super(layoutResId);
        }

        public QuestionsAdapters(int layoutResId, @Nullable List<QuestionsItem> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionsItem item) {
            // Binds one question row: avatar, author name, relative creation time, title, body,
            // the answer count and the interest count.
            CirclePhotoView circlePhotoView = helper.getView(R.id.explore_questions_avatar);
            GlideUtils.loadAvatar(getContext(), item.getUserAvatar(), circlePhotoView);
            helper.setText(R.id.explore_questions_name, item.getUserName());
            helper.setText(R.id.explore_questions_time, TimeUtils.getTimeBefore(item.getCreateTime()));
            helper.setText(R.id.explore_questions_title, item.getTitle());
            helper.setText(R.id.explore_questions_content, item.getContent());
            // The counts are joined with fixed Chinese labels, so a count of 3 is shown before the
            // answered label.
            helper.setText(R.id.explore_questions_join, item.getAnswerCount() + " 人回答了他");
            helper.setText(R.id.explore_questions_like, item.getAwesome() + " 人感兴趣");
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain view_smart_refresh and refresh_recycler_view, because initView
        // looks up both ids.
        return R.layout.view_smartrefresh_recyclerview;
    }
}
