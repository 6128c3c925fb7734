/*
 * Lets the user pick one coupon from a paged list and returns it to the caller. The caller passes
 * an item price under INTENT_EXTRAS_PRICE, and coupons whose getSuffice exceeds that price are
 * refused on tap. bindEvent sets up pull-to-refresh and load-more and then calls autoRefresh. Each
 * gesture sends presenter.getUserCouponArray(pager), and the answer comes back through
 * getCouponSuccess or getCouponFail. The selection lives in three places that are kept in step:
 * chooseCouponBean, oldPosition and each bean's select flag. Confirming puts the chosen bean under
 * INTENT_RESULT_EXTRAS with RESULT_OK.
 */
package com.obtelor.wukong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.CouponChoosePresenter;
import com.obtelor.wukong.mPresenter.impl.CouponChoosePresenterImpl;
import com.obtelor.wukong.mView.CouponChooseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CouponChooseActivity extends BaseActivity<CouponChoosePresenter> implements CouponChooseView {

    public static final String INTENT_EXTRAS_PRICE = "intent_extras_price";
    public static final String INTENT_RESULT_EXTRAS = "intent_result_extras";

    TextView sureButton;
    TextView mTitle;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;

    private CouponAdapters mCouponAdapters;

    private int pager = 0;

    private CouponBean chooseCouponBean = null;
    /**
     * Adapter position of the currently selected coupon, or -1 when none is selected.
     */
    private int oldPosition = -1;
    /**
     * Compared directly with CouponBean.getSuffice. It defaults to 0 when the extra is absent, in
     * which case any coupon with a positive threshold is refused.
     */
    private long itemPrice;


    @Override
    protected CouponChoosePresenter initInjector() {
        return new CouponChoosePresenterImpl();
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        itemPrice = getIntent().getLongExtra(INTENT_EXTRAS_PRICE, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.LoadMore;
        pager = 0;
        chooseCouponBean = null;
    }


    @Override
    protected void bindView() {
        super.bindView();

        sureButton = (TextView) findViewById(R.id.bar_custom_right_text_button);
        mTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mCouponAdapters = new CouponAdapters(R.layout.view_item_coupon_choose_layout);
        mCouponAdapters.openLoadAnimation(2);

        mRecyclerView.setAdapter(mCouponAdapters);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CouponBean couponBean = mCouponAdapters.getItem(position);
                // A threshold equal to the price is accepted. For example, a threshold of 3000
                // with a price of 3000 passes, while 3001 is refused with a toast.
                if (couponBean.getSuffice() > itemPrice) {
                    showToast("此券不可用!");
                    return;
                }
                selectCoupon(position);
            }
        });
    }


    private void selectCoupon(int position) {
        int endPosition = position;
        chooseCouponBean = mCouponAdapters.getItem(position);
        // The flag drives the visibility of coupon_choose_state in convert, so the row is redrawn
        // with notifyItemChanged.
        mCouponAdapters.getItem(position).setSelect(true);

        mCouponAdapters.notifyItemChanged(position);

        // Tapping the selected coupon again leaves it selected; only a different previous position
        // is cleared.
        if (oldPosition >= 0 && oldPosition != position) {
            mCouponAdapters.getItem(oldPosition).setSelect(false);
            mCouponAdapters.notifyItemChanged(oldPosition);
        }
        oldPosition = endPosition;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        sureButton.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.coupon_choose);
        mTitle.setVisibility(View.VISIBLE);

        // Both bar buttons share one listener that branches on the view id.
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(barListener);
        sureButton.setOnClickListener(barListener);

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });
        mSmartRefreshLayout.autoRefresh();
    }

    private View.OnClickListener barListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bar_custom_icon_left_view:
                    finish();
                    break;
                case R.id.bar_custom_right_text_button:
                    // Confirming with nothing chosen shows a toast and keeps the screen open.
                    if (chooseCouponBean == null) {
                        showToast("您还未选择优惠券呢!");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_RESULT_EXTRAS, chooseCouponBean);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };


    private void initLoading() {
        mPresenter.getUserCouponArray(pager);
    }

    private void refreshLoadingFinish(boolean isFail) {
        switch (mRefreshLoading) {
            case Refresh:
                if (isFail) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (isFail) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getCouponSuccess(List<CouponBean> mCouponBeans) {
        initAdapterState(mCouponAdapters, mCouponBeans);
    }

    private void initAdapterState(BaseQuickAdapter mCouponAdapters, List mCouponBeans) {
        // A null or empty page leaves the current adapter contents as they are, and no empty view
        // is set here.
        boolean isEmptyList = mCouponBeans == null || mCouponBeans.isEmpty();
        if (!isEmptyList) {
            if (0 == pager) {
                // A fresh first page drops the old selection, because oldPosition and
                // chooseCouponBean refer to the list being replaced.
                oldPosition = -1;
                chooseCouponBean = null;
                mCouponAdapters.setNewData(mCouponBeans);
            } else {
                mCouponAdapters.addData(mCouponBeans);
            }
        }
        refreshLoadingFinish(false);
        // Fewer than HttpManager.PAGE_LIMIT items, or none at all, marks the last page.
        if (isEmptyList || mCouponBeans.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
        // pager advances after every success, even when the page was empty.
        pager++;
    }

    @Override
    public void getCouponFail(String text) {
        // pager is not advanced, so a retry asks for the same page.
        showToast(text);
        refreshLoadingFinish(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_choose;
    }

    private class CouponAdapters extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

        public CouponAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponBean item) {
            TextView options = helper.getView(R.id.coupon_choose_cost);
            String price = ReckonUtils.PriceConvertCut(item.getValue()) + "币";
            // Size 12 is applied to the span from length minus 1 to length, which is the final
            // suffix character. For a five-character string that span is 4 to 5.
            SpanUtil.SpanChangTvSize(CouponChooseActivity.this, options, price, price.length() - 1, price.length(), 12);

            helper.setText(R.id.coupon_choose_category, item.getName());
            helper.setText(R.id.coupon_choose_suffice, String.format(getString(R.string.coupon_suffice), ReckonUtils.PriceConvertCut(item.getSuffice())));
            helper.setVisible(R.id.coupon_choose_state, item.isSelect());

            Long expiredTime = item.getExpiredTime();

            // A null or zero expiry shows the fixed no-expiry text; any other value is formatted
            // as a date into R.string.expired_time.
            helper.setText(R.id.coupon_choose_expires, (expiredTime == null || 0 == expiredTime) ? "永久有效" : String.format(getString(R.string.expired_time), TimeUtils.getYYYYMNdd(expiredTime)));
        }
    }
}
