/*
 * Shows the account's login history as a paged list with pull-to-refresh and load-more. bindView
 * builds the title bar, the refresh layout and the recycler with its adapter, and bindEvent starts
 * an automatic refresh that issues the first request. Each request passes the current page index
 * to the presenter, and the answer returns through getLoginHistorySuccess or getLoginHistoryFail.
 * Two fields carry state from a request to its answer: mRefreshLoading tells which animation to
 * stop, and pager tells whether to replace or append the rows. initAdapterState then marks the end
 * of the data when a page comes back short.
 */
package com.obtelor.wukong.activity;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.LoginHistory;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.AppLoginHistoryPresenter;
import com.obtelor.wukong.mPresenter.impl.AppLoginHistoryPresenterImpl;
import com.obtelor.wukong.mView.AppLoginHistoryView;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 登录历史
 */
public class AppLoginHistoryActivity extends BaseActivity<AppLoginHistoryPresenter> implements AppLoginHistoryView {

    //标题栏
    private LinearLayout barLeft;
    private TextView titleNme;
    //下拉刷新
    private SmartRefreshLayout mSmartRefreshLayout;
    //刷新装载类型
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    private RecyclerView mRecyclerView;
    //适配器
    private CommonAdapters adapters;
    /**
     * Page index for the next request. 0 means the first page, whose result replaces the list, and
     * it goes up by one after each successful answer.
     */
    private int pager = 0;


    @Override
    protected AppLoginHistoryPresenter initInjector() {
        return new AppLoginHistoryPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comon_loading_recycler;
    }


    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    /**
     * 下拉更新停止
     */
    private void refreshLoadingFinish(boolean flag) {
        // In the Init state neither case matches, so nothing is stopped. A true flag reports
        // failure to the layout, and false ends the animation normally.
        switch (mRefreshLoading) {
            case Refresh:
                if (flag) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (flag) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        //公共标题栏
        initBar();
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        initRefreshing();
        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapters = new CommonAdapters(R.layout.view_app_login_history_item);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_indet15));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapters);
    }

    /**
     * 设置公用标题栏
     */
    private void initBar() {
        barLeft = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        titleNme = (TextView) findViewById(R.id.group_title_16_inset15_name);
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNme.setText(R.string.login_history);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshing() {
        mSmartRefreshLayout.setEnableRefresh(true);//开启刷新
        mSmartRefreshLayout.setEnableLoadMore(true);//开启加载
        mSmartRefreshLayout.setEnableNestedScroll(true);//启用嵌套滚动
        mSmartRefreshLayout.setEnableOverScrollBounce(true);//启用越界回弹
        mSmartRefreshLayout.setEnableOverScrollDrag(true);//启用越界拖动
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pager as the last success left it, so it asks for the next page.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // A refresh starts again from page 0, so initAdapterState replaces the whole list.
                pager = 0;
                initLoading();
            }
        });
    }

    private void initLoading() {
        mPresenter.getLoginHistory(pager);
    }


    @Override
    protected void bindEvent() {
        super.bindEvent();
        // autoRefresh plays the refresh animation and calls onRefresh, so the first load takes the
        // same path as a pull-down.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化列表
     */
    private void initAdapterState(BaseQuickAdapter adapter, List dataList) {
        // A null or empty page counts as having no more data.
        boolean disable = (dataList == null || dataList.isEmpty());
        if (pager == 0) {
            // Page 0 replaces the rows even when the result is null or empty, which clears stale
            // rows. Later pages append only when they have rows.
            adapter.setNewData(dataList);
        } else {
            if (!disable) {
                adapter.addData(dataList);
            }
        }
        refreshLoadingFinish(false);
        //是否可以加载--如果没有数据了 禁止加载
        disable = disable || dataList.size() < HttpManager.PAGE_LIMIT;
        if (disable) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // This runs even after an empty page. For example, a refresh returns a full page, pager
        // goes from 0 to 1, and the next load-more requests page 1.
        pager++;
    }

    @Override
    public void getLoginHistorySuccess(List<LoginHistory> data) {
        initAdapterState(adapters, data);
    }

    @Override
    public void getLoginHistoryFail(String err) {
        showToast(err);
        // pager is left unchanged on failure, so a retry asks for the same page again.
        refreshLoadingFinish(true);
    }

    private class CommonAdapters extends BaseQuickAdapter<LoginHistory, BaseViewHolder> {

        public CommonAdapters(int layoutResId) {
            super(layoutResId);
        }

        public CommonAdapters(int layoutResId, @Nullable List<LoginHistory> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoginHistory item) {
            // "(本机)" is appended only when the record's device id is non-empty and equals this
            // device's id from AndTools.getDeviceId.
            helper.setText(R.id.login_history_name,new StringBuilder().append(item.getDeviceName())
                    .append(StringUtils.isNullOrEmpty(item.getDevice()) || !item.getDevice().equals(AndTools.getDeviceId())?"":"(本机)")
                    .toString());
            // The second line joins the formatted creation time, the province and the city,
            // separated by two spaces.
            helper.setText(R.id.login_history_intro,new StringBuilder().append(TimeUtils.timestamp_YMDHMSS(item.getCreateTime()))
                    .append("  ").append(item.getProvince()).append("  ").append(item.getCity())
                    .toString());
        }
    }
}
