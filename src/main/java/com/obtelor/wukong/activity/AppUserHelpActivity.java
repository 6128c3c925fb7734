/*
 * Shows a paged list of help topics fetched through the presenter, and tapping a topic opens its
 * URL in a web page. Pull-to-refresh resets the page counter to zero, while load-more keeps it;
 * both call initLoading, which asks the presenter for that page. The presenter answers through
 * getHelpArray or getHelpArrayFail. initAdapterState then replaces or appends rows, advances the
 * counter and closes whichever gesture mRefreshLoading says is running. The first load is started
 * by autoRefresh in bindEvent, after bindView has built the views.
 */
package com.obtelor.wukong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.HelpItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.AppUserHelpPresenter;
import com.obtelor.wukong.mPresenter.impl.AppUserHelpPresenterImpl;
import com.obtelor.wukong.mView.AppUserHelpView;
import com.obtelor.wukong.web.WebNormalActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AppUserHelpActivity extends BaseActivity<AppUserHelpPresenter> implements AppUserHelpView {

    private static final String TAG = "AppUserHelpActivity";
    private LinearLayout leftLayout;
    private TextView barTitle;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ItemAdapters mItemAdapters;
    private Disposable oldDisposable;
    /**
     * Records which gesture is in flight, so refreshLoadingFinish can close the matching
     * animation; Init means neither, and then nothing is finished.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Index of the next page to request; zero means the next result replaces the list instead of
     * extending it.
     */
    private int pager = 0;

    @Override
    protected void initBundle(Bundle arguments) {
        super.initBundle(arguments);
    }

    @Override
    protected AppUserHelpPresenter initInjector() {
        return new AppUserHelpPresenterImpl();
    }


    /**
     * Ends the refresh or load-more animation that matches mRefreshLoading, passing false on
     * failure so the layout shows the failed state; in the Init state it does nothing.
     */
    private void refreshLoadingFinish(boolean fail) {
        switch (mRefreshLoading){
            case Refresh:
                if (fail){
                    mSmartRefreshLayout.finishRefresh(false);
                }else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (fail){
                    mSmartRefreshLayout.finishLoadMore(false);
                }else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        initRefreshLayout();
        mRecyclerView = findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mItemAdapters = new ItemAdapters(R.layout.view_item_user_help);
        mItemAdapters.openLoadAnimation(2);

        mRecyclerView.setAdapter(mItemAdapters);
        // Each tap opens the tapped item's URL in WebNormalActivity under the "extra_content" key.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener(){

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                HelpItem helpItem = mItemAdapters.getItem(i);
                Intent intent = new Intent(AppUserHelpActivity.this,WebNormalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extra_content",helpItem.getUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initBar() {
        leftLayout = findViewById(R.id.bar_custom_icon_left_view);
        barTitle = findViewById(R.id.group_title_16_inset15_name);

        barTitle.setText("用户帮助");
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRefreshLayout() {
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        mSmartRefreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                mRefreshLoading = RefreshLoading.Refresh;
                // Reset before the request so the answer is treated as page zero and replaces the
                // list, header included.
                pager = 0;
                initLoading();
            }
        });
    }

    private void initLoading() {
        mPresenter.getNewsArray(pager);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void requestDisposable(Disposable disposable) {
        // Only the latest subscription is kept, and it is the one disposed in onDestroy so that
        // request is cut off when the screen goes away.
        oldDisposable = disposable;
    }

    @Override
    protected void onDestroy() {
        if (oldDisposable != null && !oldDisposable.isDisposed()) {
            oldDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void getHelpArray(List<HelpItem> itemList) {
        initAdapterState(mItemAdapters,itemList);

    }

    /**
     * Page zero with data swaps in the new list and rebuilds the single header; later pages are
     * appended. For example, a refresh requests page 0, a full page replaces the rows and pager
     * becomes 1; the next load-more asks for page 1, and if it returns fewer than PAGE_LIMIT items
     * they are appended, load-more switches to no-more-data, and pager becomes 2.
     */
    private void initAdapterState(BaseQuickAdapter baseQuickAdapter, List itemList) {
        boolean empty = itemList == null || itemList.isEmpty();
        if (!empty){
            if (pager == 0){
                // Removing first keeps exactly one header when a refresh runs again.
                baseQuickAdapter.removeAllHeaderView();
                baseQuickAdapter.addHeaderView(initHelpHeader());
                baseQuickAdapter.setNewData(itemList);
            }else {
                baseQuickAdapter.addData(itemList);
            }
        }
        refreshLoadingFinish(false);
        // fewer than a full page means there is nothing more to load
        if (empty || itemList.size() < HttpManager.PAGE_LIMIT){
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Advances even when the page came back empty.
        pager++;
    }

    private View initHelpHeader() {
        return LayoutInflater.from(this).inflate(R.layout.view_item_user_help_hander,null);
    }

    @Override
    public void getHelpArrayFail(String error) {
        // Failure leaves pager and the shown rows unchanged, so the same page is asked for again
        // on the next load-more.
        refreshLoadingFinish(true);
        showToast(error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_user_help;
    }

    private class ItemAdapters extends BaseQuickAdapter<HelpItem, BaseViewHolder> {
        public ItemAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HelpItem helpItem) {
            baseViewHolder.setText(R.id.help_title,helpItem.getTitle());
        }
    }
}
