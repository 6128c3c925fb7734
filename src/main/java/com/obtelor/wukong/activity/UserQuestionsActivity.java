/*
 * Shows the signed-in user's own questions as a paged list that can be pulled to refresh or
 * scrolled to load more. The activity asks UserQuestionsPresenter for one page at a time. The
 * presenter answers through the UserQuestionsView callbacks, which fill the adapter and close the
 * refresh or load-more indicator. mRefreshLoading and pager are shared between the gesture
 * listener and those callbacks. They record which gesture started the pending request and which
 * page to fetch next.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.UserQuestionsPresenter;
import com.obtelor.wukong.mPresenter.impl.UserQuestionsPresenterImpl;
import com.obtelor.wukong.mView.UserQuestionsView;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UserQuestionsActivity
        extends BaseActivity<UserQuestionsPresenter>
        implements UserQuestionsView {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private QuestionsAdapters mQuestionsAdapters;

    private TextView currentTitle;

    /**
     * Holds the gesture that started the pending request so refreshLoadingFinish closes the
     * matching indicator; in the Init state it closes neither.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    private Long userId;
    /**
     * Zero-based index of the next page to request: set back to 0 by a refresh and advanced only
     * after a successful response.
     */
    private int pager = 0;

    @Override
    protected UserQuestionsPresenter initInjector() {
        return new UserQuestionsPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle saveBundle) {
        super.initBundle(saveBundle);
    }

    @Override
    protected void initData() {
        super.initData();
        this.mRefreshLoading = RefreshLoading.Init;
        this.pager = 0;
        // With no stored account, userId stays null and that null is what every page request
        // sends.
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        if (accountInfo != null) {
            this.userId = accountInfo.getId();
        }
    }

    /**
     * Picks finishRefresh or finishLoadMore from mRefreshLoading; passing true reports the request
     * as failed to the layout.
     */
    private void refreshLoadingFinish(boolean isFiled) {
        switch (this.mRefreshLoading) {
            case Refresh:
                if (isFiled) {
                    this.mSmartRefreshLayout.finishRefresh(false);
                } else {
                    this.mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (isFiled) {
                    this.mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    this.mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    protected void bindView() {
        super.bindView();

        initBar();
        initRefreshing();
        initContainer();
    }

    private void initBar() {
        this.findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.currentTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);
        this.currentTitle.setText("我的提问");
    }

    private void initRefreshing() {

        this.mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);
        this.mSmartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        this.mSmartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        this.mSmartRefreshLayout.setEnableNestedScroll(true);//是否启用嵌套滚动
        this.mSmartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        this.mSmartRefreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动

        this.mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // Resetting to 0 makes getQuestionsArray replace the list instead of appending to
                // it.
                pager = 0;
                initLoading();
            }
        });
    }

    private void initLoading() {
        this.mPresenter.getQuestionsArray(this.userId, this.pager);
    }

    private void initContainer() {
        this.mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.mQuestionsAdapters = new QuestionsAdapters(R.layout.view_mine_explore_matter_item);
        this.mQuestionsAdapters.openLoadAnimation(2);
        this.mRecyclerView.setAdapter(this.mQuestionsAdapters);
        this.mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a repeated tap that SingleClickUtil does not accept as a single click,
                // so the detail screen is not opened twice.
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                QuestionsItem item = mQuestionsAdapters.getItem(position);
                Bundle bundle = new Bundle();
                // The detail screen receives the question id under the "intent_extra" key.
                bundle.putLong("intent_extra", item.getId());
                openActivity(MainExploreFragmentQuestionsDetailActivity.class, bundle);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.mine_explore_questions_delete:
                        QuestionsItem item = mQuestionsAdapters.getItem(position);
                        // The row is removed at once without waiting for the server, and
                        // deleteQuestionsFail only shows a toast, so a failed delete stays hidden
                        // until the next refresh.
                        mPresenter.pushQuestionsUserDelete(item);
                        mQuestionsAdapters.remove(position);
                        break;
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Starts the first load by firing onRefresh, which needs the listener that bindView
        // installed before this runs.
        this.mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_questions;
    }

    @Override
    public void getQuestionsArray(List<QuestionsItem> itemList) {
        this.refreshLoadingFinish(false);
        // Example: a refresh sets pager to 0, so the result replaces the list and pager becomes 1;
        // the next load-more requests page 1, appends it, and pager becomes 2.
        if (this.pager == 0) {
            this.mQuestionsAdapters.setNewData(itemList);
        } else if (itemList != null && !itemList.isEmpty()) {
            this.mQuestionsAdapters.addData(itemList);
        }
        // A missing, empty or short page (fewer than PAGE_LIMIT items) is taken as the last one,
        // so load-more is switched off.
        if (itemList == null || itemList.isEmpty() || itemList.size() < HttpManager.PAGE_LIMIT) {
            this.mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Also advances after an empty page. A failure does not advance it, so a retry asks for
        // the same page.
        this.pager++;
    }

    @Override
    public void getQuestionsFail(String tipText) {
        this.refreshLoadingFinish(true);
        this.showToast(tipText);
    }

    @Override
    public void deleteQuestionsSuccess(QuestionsItem item) {
        this.showToast("删除成功");
    }

    @Override
    public void deleteQuestionsFail(QuestionsItem item, String tipText) {
        this.showToast(tipText);
    }

    /**
     * Binds one QuestionsItem per row of view_mine_explore_matter_item, including author, relative
     * creation time, counts and review status.
     */
    private class QuestionsAdapters extends BaseQuickAdapter<QuestionsItem, BaseViewHolder> {

        public QuestionsAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionsItem item) {
            CirclePhotoView avatar = helper.getView(R.id.mine_explore_questions_avatar);
            GlideUtils.loadAvatar(UserQuestionsActivity.this.getContext(), item.getUserAvatar(), avatar);

            helper.setText(R.id.mine_explore_questions_name, item.getUserName());
            helper.setText(R.id.mine_explore_questions_time, TimeUtils.getTimeBefore(item.getCreateTime()));

            helper.setText(R.id.mine_explore_questions_title, item.getTitle());
            helper.setText(R.id.mine_explore_questions_content, item.getContent());


            helper.setText(R.id.mine_explore_questions_join, item.getAnswerCount() + " 人回答了他");
            helper.setText(R.id.mine_explore_questions_like, item.getVisit() + " 人感兴趣");

            helper.setText(R.id.mine_explore_questions_service_state, item.getCheckStatus().getText());
            // Registers the delete button as a child view so its taps reach onItemChildClick
            // instead of the row click.
            helper.addOnClickListener(R.id.mine_explore_questions_delete);
        }
    }
}
