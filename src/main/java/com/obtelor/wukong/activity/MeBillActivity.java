/*
 * Shows the user's bill records as a paged list with pull-to-refresh and load-more. bindView wires
 * the title bar, the refresh layout and the adapter, then bindEvent calls autoRefresh, which goes
 * through onRefresh to reset the page and ask the presenter for page 0. The presenter answers
 * through getBillSuccess or getBillFail. On success the data replaces or extends the adapter's
 * rows, the pending refresh or load-more is closed, and pager advances. mRefreshLoading and pager
 * are the shared state that decide which finish call runs and whether rows are replaced or
 * appended.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.BillRecord;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.MeBillPresenter;
import com.obtelor.wukong.mPresenter.impl.MeBillPresenterImpl;
import com.obtelor.wukong.mView.MeBillView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MeBillActivity extends BaseActivity<MeBillPresenter> implements MeBillView {

    private LinearLayout barLeft;
    private TextView titleNme;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Which gesture started the current request; refreshLoadingFinish reads it to close the
     * matching animation, and in Init mode it closes none.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Page index sent to the presenter with the next request; 0 makes initAdapterState replace the
     * list rather than append to it.
     */
    private int pager = 0;

    private BillAdapters billAdapters;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comon_loading_recycler;
    }

    @Override
    protected MeBillPresenter initInjector() {
        return new MeBillPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    /**
     * Ends whichever animation matches mRefreshLoading, and passing true reports the request to
     * the layout as failed. Init has no case here because no gesture is pending then.
     */
    private void refreshLoadingFinish(boolean isError) {
        switch (mRefreshLoading) {
            case Refresh:
                if (isError) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (isError) {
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

        initBar();

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);
        initRefreshing();

        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);
        // 设置管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        CustomDecoration customDecoration = new CustomDecoration(getContext(), 1);
        customDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_indet15));
        mRecyclerView.addItemDecoration(customDecoration);

        billAdapters = new BillAdapters(R.layout.view_item_me_bill);
        // 设置动画
        billAdapters.openLoadAnimation(2);
        mRecyclerView.setAdapter(billAdapters);
    }

    private void initBar() {
        barLeft = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        titleNme = (TextView) findViewById(R.id.group_title_16_inset15_name);

        // 返回事件
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeBillActivity.this.finish();
            }
        });

        titleNme.setText(R.string.me_bill);
    }

    private void initRefreshing() {
        // 设置下拉刷新
        mSmartRefreshLayout.setEnableRefresh(true);
        // 设置加载更多
        mSmartRefreshLayout.setEnableLoadMore(true);
        // 启用嵌套滚动
        mSmartRefreshLayout.setEnableNestedScroll(true);
        // 启动越界回弹
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        // 启动越界拖动
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps the current pager, which already points at the next page after
                // the last success.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 0 so the result replaces the whole list instead of
                // being appended.
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });
    }

    private void initLoading() {
        mPresenter.getWealthDetailed(pager);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // Fires onRefresh through the layout, so the first page is requested with the refresh
        // animation showing.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * With pager 0 the list is replaced, so an empty or null result clears it. With pager 2 an
     * empty result leaves the current rows untouched. Fewer rows than HttpManager.PAGE_LIMIT, or
     * none, switch load-more off with a no-more-data footer. pager then advances by one after
     * every success, empty ones included.
     */
    private void initAdapterState(BaseQuickAdapter baseQuickAdapter, List recordList) {
        boolean dataNull = recordList == null || recordList.isEmpty();
        if (pager == 0) {
            baseQuickAdapter.setNewData(recordList);
        } else {
            if (!dataNull) {
                baseQuickAdapter.addData(recordList);
            }
        }
        refreshLoadingFinish(false);
        // dataNull is tested first, so size() is never called on a null list.
        if (dataNull || recordList.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        pager += 1;
    }

    @Override
    public void getBillSuccess(List<BillRecord> recordList) {
        initAdapterState(billAdapters, recordList);
    }

    @Override
    public void getBillFail(String msg) {
        // On failure only the animation is closed and pager is left as it was, so the next
        // load-more asks for the same page again.
        showToast(msg);
        refreshLoadingFinish(true);
    }

    /**
     * Binds one BillRecord per row: the operate-type label, the formatted creation time, the
     * detail prefixed with '#', and the offset passed through ReckonUtils.PriceConvert.
     */
    private class BillAdapters extends BaseQuickAdapter<BillRecord, BaseViewHolder> {

        public BillAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, BillRecord item) {
            helper.setText(R.id.me_bill_title, item.getOperateType().getText());
            helper.setText(R.id.me_bill_time, TimeUtils.timestamp_YMDHMSS(item.getCreateTime().longValue()));
            helper.setText(R.id.me_bill_content, "#" + item.getDetail());
            helper.setText(R.id.me_bill_count, ReckonUtils.PriceConvert(item.getOffset()));

            // This default color_999999 is overwritten in every branch below.
            int inc = getResources().getColor(R.color.color_999999);

            CommonStateMark assetOperatePrintType = item.getOperateType();

            // Recharge types use color_4CD964 and bestow types use color_ffcc00 whatever the sign.
            // Any other type is coloured by the sign of offset: offset 0 or 150 gives
            // color_4CD964, and offset -150 gives color_ff3b30.
            if (assetOperatePrintType.getValue().equals("recharge") || assetOperatePrintType.getValue().equals("rechargeGift")) {
                inc = getResources().getColor(R.color.color_4CD964);
            } else if (assetOperatePrintType.getValue().equals("serviceBestow") || assetOperatePrintType.getValue().equals("csBestow")) {
                inc = getResources().getColor(R.color.color_ffcc00);
            } else {
                long aLong = item.getOffset();
                if (0L <= aLong) {
                    inc = getResources().getColor(R.color.color_4CD964);
                } else {
                    inc = getResources().getColor(R.color.color_ff3b30);
                }
            }

            helper.setTextColor(R.id.me_bill_count, inc);
        }
    }
}
