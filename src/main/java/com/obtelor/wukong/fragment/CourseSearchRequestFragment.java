/*
 * Shows paged course search results in a two-column grid with pull-to-refresh and load-more. When
 * the search listener installed on first visibility receives text, it stores the query, cancels
 * the previous request and triggers an automatic refresh; the refresh callback asks the presenter
 * for page 0, and load-more asks for the current page. The presenter answers through
 * requestDisposable, initContentSuccess or initContentFail: success replaces or appends the list,
 * ends the active indicator and advances the page. Tapping a result passes the trimmed query to
 * the history listener, then opens the course detail page by id.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.king.module.frame.utils.StringUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.SearchPresenter;
import com.obtelor.wukong.mPresenter.impl.SearchPresenterImpl;
import com.obtelor.wukong.mView.SearchMvpView;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.netease.nim.uikit.nim.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 课程列表请求
 *
 */
public class CourseSearchRequestFragment extends BaseFragment<SearchPresenter> implements SearchMvpView {

    private static final String TAG = "CourseSearchRequestFrag";
    /**
     * Current query; while StringUtils.isNullString treats it as missing, a refresh or load-more
     * sends no request and only stops the indicator.
     */
    private String inputContent = null;
    /**
     * Installed in onFragmentFirstVisible; a host reaches it through getSearchListener, which
     * returns null before then unless a host set one itself.
     */
    private NormalListener<String> searchListener;
    /**
     * Receives the trimmed query whenever a result is tapped.
     */
    private NormalListener<String> historyListener;
    private CoursesAdapter mCoursesAdapter;

    /**
     * 分页处理
     */
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Handle of the last request, handed back by the presenter; disposed on a new search so
     * results for the old query do not reach the new list.
     */
    private Disposable oldDisposable;
    /**
     * Which gesture started the pending request; in Init neither switch case matches, so
     * refreshLoadingFinish does nothing.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Index of the next page to request; 0 means the next success replaces the list instead of
     * appending to it.
     */
    private int pager = 0;

    public static CourseSearchRequestFragment newInstance() {
        CourseSearchRequestFragment fragment = new CourseSearchRequestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SearchPresenter initInjector() {
        return new SearchPresenterImpl();
    }

    public NormalListener<String> getSearchListener() {
        return searchListener;
    }

    public void setSearchListener(NormalListener<String> searchListener) {
        this.searchListener = searchListener;
    }

    public void setHistoryListener(NormalListener<String> historyListener) {
        this.historyListener = historyListener;
    }

    /**
     * Finishes only the indicator that matches mRefreshLoading; passing false to finishRefresh or
     * finishLoadMore marks the end as failed.
     */
    private void refreshLoadingFinish(boolean error) {
        switch (mRefreshLoading) {
            case Refresh:
                if (error) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (error) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected void initView(View parentView) {
        initRefreshLayout(parentView);
        mRecyclerView = parentView.findViewById(R.id.refresh_recycler_view);
        // 15dp padding on all four sides of the list.
        mRecyclerView.setPadding(ScreenUtil.dip2px((float) 15.0), ScreenUtil.dip2px((float) 15.0), ScreenUtil.dip2px((float) 15.0), ScreenUtil.dip2px((float) 15.0));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.volume_15), false));
        mCoursesAdapter = new CoursesAdapter(R.layout.view_home_search_recom_item);
        mCoursesAdapter.openLoadAnimation(2);
        mRecyclerView.setAdapter(mCoursesAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoursesItem coursesItem = mCoursesAdapter.getItem(position);
                if (historyListener != null) {
                    // The query is reported to history before the detail page opens.
                    historyListener.Result(inputContent.trim());
                }
                CourseDetailsWebActivity.start(getActivity(), coursesItem.getId());
            }
        });

    }

    private void initRefreshLayout(View parentView) {
        mSmartRefreshLayout = parentView.findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        // 回弹效果
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        // 越界拖动
        mSmartRefreshLayout.setEnableOverScrollDrag(true);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pager is left as is because it already points past the last loaded page.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                mRefreshLoading = RefreshLoading.Refresh;
                // Page reset here so that a manual pull also replaces the list instead of
                // appending.
                pager = 0;
                initLoading();
            }
        });
    }


    /**
     * Disposes any in-flight request, then autoRefresh fires onRefresh, which sets Refresh mode
     * and requests page 0.
     */
    private void searchReset() {
        pager = 0;
        if (oldDisposable != null && !oldDisposable.isDisposed()) {
            oldDisposable.dispose();
        }

        mSmartRefreshLayout.autoRefresh();
    }

    private void initLoading() {
        if (!StringUtils.isNullString(inputContent)) {
            // The second argument is always null here; only the query and page vary.
            mPresenter.courseArray(inputContent, null, pager);
        } else {
            refreshLoadingFinish(false);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        setSearchListener(new NormalListener<String>() {
            @Override
            public void Result(String content) {
                inputContent = content;
                searchReset();
            }
        });
    }

    @Override
    public void requestDisposable(Disposable oldDisposable) {
        this.oldDisposable = oldDisposable;
    }

    @Override
    public void initContentSuccess(List<CoursesItem> Content) {
        initAdapterState(mCoursesAdapter, Content);
    }

    /**
     * Example: the first search succeeds with pager 0, so setNewData replaces the list and pager
     * becomes 1; the next load-more requests page 1, appends it and pager becomes 2. An empty
     * load-more page appends nothing, yet pager still increments.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List<CoursesItem> Content) {
        boolean isEmpty = Content == null || Content.isEmpty();

        // At page 0 the data is set even if empty, clearing results of the previous query.
        if (pager == 0) {
            //加载最新数据
            adapter.setNewData(Content);
        } else {
            if (!isEmpty) {
                adapter.addData(Content);
                //加载更多
            }
        }

        refreshLoadingFinish(false);
        // A page shorter than HttpManager.PAGE_LIMIT, or none at all, is taken as the last one, so
        // load-more is shown as having no more data.
        if (isEmpty || Content.size() < HttpManager.PAGE_LIMIT) {
            //无数据
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        pager++;
    }

    @Override
    public void initContentFail(String Error) {
        // pager is not advanced on failure, so the next load-more retries the same page.
        refreshLoadingFinish(true);
        showToast(Error);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smartrefresh_recyclerview;
    }


    private class CoursesAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CoursesAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView coverImage = helper.getView(R.id.search_cover);
            GlideUtils.load(item.getCoverImage(), coverImage);
            helper.setText(R.id.search_title, item.getTitle());
            // Watch line is the sale count followed by a fixed suffix.
            helper.setText(R.id.search_watch, item.getSale() + "人 已看");
        }
    }
}
