/*
 * Shows the course search screen before anything is typed: the saved search keywords as tappable
 * tags above up to four recommended courses in a two-column grid. The keywords come from
 * CommonCacheHolder in initConfig and are held in searchHistory, the list the tag adapter
 * displays. saveSearchKay prepends and persists new keywords, and the clear button empties both
 * the list and the cache. Tapping a tag passes its keyword to the listener set through
 * setSearchListener. Recommendations are requested once on first visibility and arrive through
 * initContentSuccess or initContentFail, and the last request's Disposable is disposed in
 * onDestroy.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.module.resource.base.flow.FlowLayout;
import com.module.resource.base.flow.TagAdapter;
import com.module.resource.base.flow.TagFlowLayout;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.SearchValue;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.mPresenter.SearchPresenter;
import com.obtelor.wukong.mPresenter.impl.SearchPresenterImpl;
import com.obtelor.wukong.mView.SearchMvpView;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

/**
 * 课程搜索未输入界面
 */
public class CourseSearchHistoryFragment extends BaseFragment<SearchPresenter> implements SearchMvpView {

    /**
     * Returned as the fragment name and used as the log tag.
     */
    private static final String TAG = "QuestionsSearchHistoryF";

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recomContainer;
    private LinearLayout searchRecordHeader;
    private TextView searchRecordHeaderName;
    private FrameLayout searchRecordHeaderAction;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter<SearchValue> tagAdapter;
    private LinearLayout searchRecomTitleView;
    private TextView searchRecomName;

    private CoursesAdapter mCoursesAdapter;
    /**
     * Holds only the most recent request's subscription. Each call to requestDisposable replaces
     * the previous one.
     */
    private Disposable oldDisposable;
    /**
     * The TagAdapter keeps the list this field holds when initTagFlowData runs. Changes must
     * mutate that same list; assigning a new list afterwards would not reach the adapter.
     */
    private List<SearchValue> searchHistory = new LinkedList<>();
    /**
     * May stay null, so tag clicks check it before forwarding the keyword.
     */
    private NormalListener<String> searchListener;

    public static CourseSearchHistoryFragment newInstance() {
        CourseSearchHistoryFragment fragment = new CourseSearchHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SearchPresenter initInjector() {
        return new SearchPresenterImpl();
    }


    public void setSearchListener(NormalListener<String> searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // A null read from the cache is replaced by an empty list, so later add and clear calls
        // never hit null.
        searchHistory = CommonCacheHolder.readSearchCourse();
        if (searchHistory == null) {
            searchHistory = new LinkedList<>();
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_search_history;
    }

    @Override
    protected void initView(View view) {
        initRefresh(view);
        initHistory(view);
        initRecommend(view);
    }

    private void initRefresh(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refresh_recycler_view);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Refresh and load-more are both off. Pure scroll mode leaves only the overscroll bounce
        // and drag behaviour.
        mSmartRefreshLayout.setEnablePureScrollMode(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
    }

    private void initHistory(View view) {
        searchRecordHeader = view.findViewById(R.id.search_record_header);
        searchRecordHeaderName = searchRecordHeader.findViewById(R.id.main_child_tab_name);
        searchRecordHeaderAction = searchRecordHeader.findViewById(R.id.main_child_tab12_action);
        tagFlowLayout = view.findViewById(R.id.search_record_flow);
        initTagFlowData();
    }

    private void initTagFlowData() {
        // Inflates one tag view per SearchValue. After the list is mutated, notifyDataChanged must
        // be called for the tags to update.
        tagAdapter = new TagAdapter<SearchValue>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, int position, SearchValue o) {
                View flowItem = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_questions_history_item, tagFlowLayout, false);
                TextView itemName = flowItem.findViewById(R.id.view_search_questions_history_item_name);
                itemName.setText(o.getItemValue());
                return flowItem;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Shows the keyword as a toast and hands it to the host listener. Returning true
                // marks the tap as handled.
                SearchValue kayValue = tagAdapter.getItem(position);
                showToast(kayValue.getItemValue());
                if (searchListener != null) {
                    searchListener.Result(kayValue.getItemValue());
                }
                return true;
            }
        });
        searchRecordHeaderAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the in-memory list and the cache, then removes the tag views directly
                // rather than notifying the adapter.
                searchHistory.clear();
                CommonCacheHolder.clearSearchCourseData();
                tagFlowLayout.removeAllViews();
            }
        });
        searchRecordHeaderAction.setVisibility(View.VISIBLE);
    }

    private void initRecommend(View view) {
        searchRecomTitleView = view.findViewById(R.id.search_recom_header);
        searchRecomName = searchRecomTitleView.findViewById(R.id.main_child_tab_name);
        recomContainer = view.findViewById(R.id.search_recom_recy);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        recomContainer.setLayoutManager(mLayoutManager);
        recomContainer.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.volume_15), false));

        mCoursesAdapter = new CoursesAdapter(R.layout.view_home_search_recom_item);
        mCoursesAdapter.openLoadAnimation(2);
        recomContainer.setAdapter(mCoursesAdapter);

        recomContainer.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoursesItem mCoursesItem = (CoursesItem) mCoursesAdapter.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), mCoursesItem.getId());
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        searchRecordHeaderName.setText("搜索历史记录");
        searchRecomName.setText("您可能感兴趣");
        // Loads recommendations once, when the fragment is first shown; the header texts are set
        // at the same point.
        mPresenter.courseArray(0);
    }

    /**
     * Adds a keyword only if the cached list is null or does not already contain it, so duplicate
     * detection follows SearchValue's equality. New keywords go to index 0, so the most recent
     * appears first, and are also written to the cache.
     */
    public void saveSearchKay(String mKay) {
        Log.i(TAG, "saveSearchKay: kay = " + mKay);
        SearchValue kayValue = new SearchValue(mKay);
        if (CommonCacheHolder.readSearchCourse() == null
                || !CommonCacheHolder.readSearchCourse().contains(kayValue)) {
            searchHistory.add(0, kayValue);
            CommonCacheHolder.joinSearchCourse(kayValue);
            tagAdapter.notifyDataChanged();
        }
    }

    @Override
    public void requestDisposable(Disposable mDisposable) {
        this.oldDisposable = mDisposable;
    }

    @Override
    public void onDestroy() {
        // Disposes a request still in flight so its callback cannot reach views of a destroyed
        // fragment. This runs before the superclass teardown.
        if (oldDisposable != null && !oldDisposable.isDisposed()) {
            oldDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void initContentSuccess(List<CoursesItem> mCoursesItems) {
        // A null or empty result changes nothing: the header's visibility and the grid are left as
        // they were. Otherwise at most four items are shown; for example, 7 results become
        // subList(0, 4), the first four.
        if (mCoursesItems != null && !mCoursesItems.isEmpty()) {
            searchRecomTitleView.setVisibility(View.VISIBLE);
            if (mCoursesItems.size() <= 4) {
                mCoursesAdapter.setNewData(mCoursesItems);
            } else {
                mCoursesAdapter.setNewData(mCoursesItems.subList(0, 4));
            }
        }
    }

    @Override
    public void initContentFail(String mString) {
        // On failure only a toast is shown; the recommendation section keeps its current state.
        showToast(mString);
    }


    /**
     * Binds a recommended course's cover through GlideUtils, its title and its sale count, shown
     * as a viewer count.
     */
    private class CoursesAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CoursesAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView searchCover = helper.getView(R.id.search_cover);
            GlideUtils.load(item.getCoverImage(), searchCover);
            helper.setText(R.id.search_title, item.getTitle());
            helper.setText(R.id.search_watch, item.getSale() + "人 已看");
        }
    }

}
