/*
 * Shows saved question-search keywords as tappable tags in a flow layout and adds new ones on
 * request. The history list is loaded from CommonCacheHolder, wrapped by a TagAdapter, and kept in
 * step with the cache: saveSearchKay puts new entries at the front of both, and the delete button
 * clears both. A tapped tag's text goes to the listener set through setSearchListener. No
 * presenter is used.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseFragment;
import com.module.resource.base.flow.FlowLayout;
import com.module.resource.base.flow.TagAdapter;
import com.module.resource.base.flow.TagFlowLayout;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.SearchValue;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

public class QuestionsSearchHistoryFragment extends BaseFragment {

    private static final String TAG = "QuestionsSearchHistoryF";

    private TextView titleName;
    private FrameLayout deleteView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TagFlowLayout historyFlowLayout;

    private List<SearchValue> questionSearchHistory =new LinkedList<>();
    private NormalListener<String> searchListener;
    TagAdapter<SearchValue> tagAdapter;

    public static QuestionsSearchHistoryFragment newInstance() {

        QuestionsSearchHistoryFragment fragment = new QuestionsSearchHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        /*缓存的数据*/

        if (CommonCacheHolder.readQuestionSearchData() != null){
            // Replaces the empty list with the cached one; the adapter built in initContainer
            // wraps whatever list object this field holds at that moment, so cached entries appear
            // only if this runs first.
            questionSearchHistory = CommonCacheHolder.readQuestionSearchData();
        }

    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_search_history;
    }

    @Override
    protected void initView(View view) {
        initTitleView(view);
        initRefreshLayout(view);
        initContainer(view);
    }

    private void initTitleView(View view) {
        titleName = (TextView) view.findViewById(R.id.main_child_tab_name) ;
        deleteView = (FrameLayout) view.findViewById(R.id.main_child_tab12_action);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the in-memory list and the cache, then removes the tag views directly
                // instead of notifying the adapter.
                questionSearchHistory.clear();
                CommonCacheHolder.clearQuestionSearchData();

                historyFlowLayout.removeAllViews();

            }
        });

        titleName.setText("搜索历史记录");
        deleteView.setVisibility(View.VISIBLE);
    }

    private void initRefreshLayout(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_recycler_view);

        // Refresh and load-more are off; the layout serves only as a bouncing, nested-scroll
        // container.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnablePureScrollMode(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
    }

    private void initContainer(View view) {
        historyFlowLayout = (TagFlowLayout) view.findViewById(R.id.search_questions_container);

        tagAdapter = new TagAdapter<SearchValue>(questionSearchHistory) {
            @Override
            public View getView(FlowLayout parent, int position, SearchValue itemModel) {
                // Each tag inflates an item view against the flow layout without attaching it,
                // then shows the keyword text.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_questions_history_item, historyFlowLayout,false);
                TextView textView = view.findViewById(R.id.view_search_questions_history_item_name);
                textView.setText(itemModel.getItemValue());

                return view;
            }
        };

        historyFlowLayout.setAdapter(tagAdapter);

        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Looks up the tapped entry, shows it as a toast and passes its text to
                // searchListener when one is set; returning true marks the tap as handled.
                SearchValue searchKey = tagAdapter.getItem(position);
                showToast(searchKey.getItemValue());

                if (searchListener != null){
                    searchListener.Result(searchKey.getItemValue());
                }

                return true;
            }
        });

    }

    public void setSearchListener(NormalListener<String> searchListener) {
        this.searchListener = searchListener;
    }



    /**
     * Adds a keyword to the front of the history unless the cached list already contains an equal
     * SearchValue, as judged by contains, so searching the same word twice does not add a second
     * tag. With no cache yet the keyword is always added, and the list, the cache and the adapter
     * are updated together.
     */
    public void saveSearchKay(String kay){

        Log.i(TAG, "saveSearchKay: kay = "+kay);

        SearchValue searchValue = new SearchValue(kay);

        if (CommonCacheHolder.readQuestionSearchData() == null || !CommonCacheHolder.readQuestionSearchData().contains(searchValue)){
            questionSearchHistory.add(0,searchValue);
            CommonCacheHolder.joinQuestionSearchData(searchValue);
            tagAdapter.notifyDataChanged();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {

    }


    /**
     * Row adapter that writes each SearchValue's text into view_item_search_questions_name.
     */
    private class QuestionAdapter extends BaseQuickAdapter<SearchValue, BaseViewHolder> {

        public QuestionAdapter(int layoutResId) {
            super(layoutResId);
        }

        public QuestionAdapter(int layoutResId, @Nullable List<SearchValue> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchValue item) {
            helper.setText(R.id.view_item_search_questions_name,item.getItemValue());
        }
    }
}
