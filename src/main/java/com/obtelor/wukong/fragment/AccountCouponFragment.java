/*
 * Shows one category of the user's coupons in a pull-to-refresh list, loading pages through the
 * presenter and taking results back through getCouponSuccess and getCouponFail. The category read
 * from the arguments decides which query is sent, whether each row shows a receive button, and
 * which background image a row uses. Receiving a coupon in the uncollected list shows a loading
 * dialog and calls the presenter. On success the row is removed, a tip dialog shown, an optional
 * listener told and the coupon posted on the event bus, where a not_used instance inserts it at
 * the top. The pager and mRefreshLoading fields are shared by the refresh callbacks and the result
 * handlers.
 */
package com.obtelor.wukong.fragment;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.mPresenter.AccountCouponFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.AccountCouponFragmentPresenterImpl;
import com.obtelor.wukong.mView.AccountCouponFragmentView;
import com.obtelor.wukong.web.CustomDialogHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 *   代金券  用户代金卷
 */

public class AccountCouponFragment extends BaseFragment<AccountCouponFragmentPresenter> implements AccountCouponFragmentView, CustomDialogConvert {

    private final static String TAG = "AccountCouponFragment";

    /**
     * Event bus key on which a received coupon is posted by the uncollected list and observed by
     * every instance; only the not_used category acts on it.
     */
    public static final String RECEIV_COUPON_BEAN = "receiv_coupon_bean";

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Records whether the running request came from a refresh or a load-more, so
     * refreshLoadingFinish closes the matching indicator; in Init neither is closed.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page index sent with each request; 0 means the response replaces the list instead
     * of appending to it.
     */
    private int pager = 0;

    private RecyclerView mRecyclerView;

    private CouponAdapters mCouponAdapters;

    /** 优惠卷类别 */
    private CouponRelation.CouponCategory couponCategory;

    private LoadingDialog loadingDialog;

    private NormalListener<CouponBean> receiveListener;

    /**
     * The category is stored as a serializable argument that initBundle reads back, so instances
     * must come from this factory; otherwise couponCategory stays null and each switch on it
     * throws NullPointerException.
     */
    public static AccountCouponFragment newInstance(CouponRelation.CouponCategory category) {
        AccountCouponFragment fragment = new AccountCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_PARAMETER", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle){
        super.initBundle(bundle);
        // Reads from getArguments() rather than the bundle passed in, so it depends on the
        // arguments set by newInstance.
        couponCategory = (CouponRelation.CouponCategory) getArguments().getSerializable("ARG_PARAMETER");
    }

    /** 领取监听 */
    public void setReceiveListener(NormalListener<CouponBean> receiveListener) {
        this.receiveListener = receiveListener;
    }

    @Override
    protected AccountCouponFragmentPresenter initInjector() {
        return new AccountCouponFragmentPresenterImpl();
    }

    @Override
    protected void initConfig(){
        super.initConfig();
        // Resets paging so a new configuration starts from page 0 in the Init state.
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    /**
     * Called with true only from getCouponFail, which finishes the indicator as failed; a
     * successful page always passes false.
     */
    private void refreshLoadingFinish(boolean noDate){
        switch (mRefreshLoading){
            case Refresh : if(noDate) mSmartRefreshLayout.finishRefresh(false); else mSmartRefreshLayout.finishRefresh(); break;
            case LoadMore :if(noDate) mSmartRefreshLayout.finishLoadMore(false); else mSmartRefreshLayout.finishLoadMore(); break;
        }
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.view_smart_refresh);
        initRefreshing();

        mRecyclerView = view.findViewById(R.id.refresh_recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mCouponAdapters = new CouponAdapters(R.layout.view_item_coupon_choose_layout);
        mCouponAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        mRecyclerView.setAdapter(mCouponAdapters);

        // Only the uncollected category gets click handling, since it is the only one whose rows
        // show the receive button.
        switch (couponCategory){
            /** 领取用户卷 */
            case uncollected:
                mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if(view.getId() == R.id.coupon_choose_receive){
                            // The loading dialog is created once and reused for every receive
                            // request.
                            if(loadingDialog==null) loadingDialog = LoadingDialog.newInstance();
                            loadingDialog.show(getChildFragmentManager(),"loading");
                            CouponBean bean = mCouponAdapters.getItem(position);
                            // The bean and position travel with the request so
                            // getUserCouponReceiveSuccess can find and remove the row.
                            mPresenter.getUserCouponReceive(bean.getId(), bean, position);
                        }
                    }
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
                break;
        }
    }

    @Override
    protected void initData(View view) {
        super.initData(view);
        // The activity is the lifecycle owner, so the observer lives as long as the activity; the
        // uncollected instance that posts the coupon also receives it but ignores it.
        LiveEventBus.get(RECEIV_COUPON_BEAN, CouponBean.class).observe(this.getActivity(), new Observer<CouponBean>() {
            @Override
            public void onChanged(@Nullable CouponBean couponBean) {
                if(couponBean==null) return;
                switch (couponCategory){
                    case not_used : mCouponAdapters.addData(0, couponBean); break;
                }
            }
        });
    }

    private void initRefreshing(){
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);//惯性滑动
        mSmartRefreshLayout.setEnableOverScrollDrag(true);//越界拖动（实验性功能）

        // Load-more keeps the current pager and appends the next page; refresh resets pager to 0
        // so the response replaces the whole list.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });
    }

    /**
     * Maps the category to the presenter's first two arguments: uncollected sends 1 and 2,
     * not_used sends 1 and 1, already_used sends 2 and 0, each with the current page.
     */
    private void initLoading(){
        switch (couponCategory){
            case uncollected:
                mPresenter.getUserCouponArray(1, 2, pager);
                break;

            case not_used:
                mPresenter.getUserCouponArray(1, 1, pager);
                break;

            case already_used:
                mPresenter.getUserCouponArray(2, 0, pager);
                break;
            }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // autoRefresh fires onRefresh, so the first load goes through the same path as a pull,
        // with pager 0.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void getCouponSuccess(List<CouponBean> list) {
        initAdapterState(mCouponAdapters, list);
    }

    /**
     * On page 0 the list replaces the adapter data even when null or empty, which clears old rows;
     * later pages append only when rows came back. If PAGE_LIMIT were 10 and page 0 returned 7
     * rows, the list is replaced, no-more-data is set and pager becomes 1.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List list) {
        boolean noDate = list==null||list.isEmpty();
        if(pager==0) adapter.setNewData(list);
        else if(!noDate) adapter.addData(list);

        refreshLoadingFinish(false);
        // The null check comes first, so size() is never called on a null list; a short page means
        // the server has nothing further.
        if(noDate || list.size() < HttpManager.PAGE_LIMIT) mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        // pager advances even after an empty page.
        pager++;
    }

    @Override
    public void getCouponFail(String message) {
        showToast(message);
        // pager is not advanced here, so the next load-more asks for the same page again.
        refreshLoadingFinish(true);
    }

    @Override
    public void getUserCouponReceiveSuccess(String message, CouponBean bean, int position) {
        if(loadingDialog!=null) loadingDialog.dismiss();
        // The row is found with indexOf (equals) rather than the saved position, so a list that
        // changed during the request does not lose the wrong row; a missing bean removes nothing.
        int index = mCouponAdapters.getData().indexOf(bean);
        if(index >= 0) mCouponAdapters.remove(index);
        couponReceiveSuccessTip();
        if(receiveListener!=null) receiveListener.Result(bean);
        // Posting after the local listener lets a not_used list elsewhere show the new coupon
        // without reloading.
        LiveEventBus.get(AccountCouponFragment.RECEIV_COUPON_BEAN).post(bean);
    }

    @Override
    public void getUserCouponReceiveFail(String message) {
        if(loadingDialog!=null) loadingDialog.dismiss();
        showToast(message);
    }

    private CustomDialog couponReceiveSuccessTip;
    /**
     * The dialog is built once with this fragment as its converter, so convert fills its layout
     * each time it is shown.
     */
    private void couponReceiveSuccessTip(){
        if(couponReceiveSuccessTip==null) couponReceiveSuccessTip = CustomDialog.newInstanceLabel(CustomDialogLabel.tip_coupon_receive_success, 1.0F, R.layout.dialog_normal_tip_layout, this);
        couponReceiveSuccessTip.show(getFragmentManager(), CustomDialogLabel.tip_coupon_receive_success.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel label, String text, View contentView) {
        switch (label){
            case tip_coupon_receive_success:
                CustomDialogHolder.ViewHolderNormal viewHolderNormal = new CustomDialogHolder.ViewHolderNormal(contentView);
                //背景
                viewHolderNormal.tipBackground.setImageResource(R.mipmap.pic_coupon_receive_success_dialog_bg);
                viewHolderNormal.tipEvent.setText("确定");
                viewHolderNormal.tipEvent.setTextColor(Color.parseColor("#ffffff"));
                viewHolderNormal.tipEvent.setBackgroundResource(R.drawable.selector_ffcc00_999999_r22);
                viewHolderNormal.tipClose.setVisibility(View.GONE);
                viewHolderNormal.tipEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(couponReceiveSuccessTip!=null) couponReceiveSuccessTip.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smartrefresh_recyclerview;
    }


    /**
     * Binds each CouponBean to a row; the receive button and background image depend on the
     * fragment's couponCategory.
     */
    private class CouponAdapters extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

        public CouponAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponBean item) {
            switch (couponCategory){
                // addOnClickListener registers the receive button so its taps reach
                // onItemChildClick in initView.
                case uncollected:   helper.setVisible(R.id.coupon_choose_receive, true);  helper.addOnClickListener(R.id.coupon_choose_receive);
                                    helper.setImageResource(R.id.coupon_choose_base, R.mipmap.pic_coupon_useable); break;
                case not_used:      helper.setVisible(R.id.coupon_choose_receive, false); helper.setImageResource(R.id.coupon_choose_base, R.mipmap.pic_coupon_useable); break;
                case already_used:  helper.setVisible(R.id.coupon_choose_receive, false); helper.setImageResource(R.id.coupon_choose_base, R.mipmap.pic_coupon_overdue); break;
            }
            TextView textView = helper.getView(R.id.coupon_choose_cost);
            String cost = ReckonUtils.PriceConvertCut(item.getValue())+"币";
            // The span covers only the last character, the currency suffix: for a 4-character
            // string it runs from index 3 to 4 with size 12.
            SpanUtil.SpanChangTvSize(getActivity(), textView, cost, cost.length()-1, cost.length(), 12);
            helper.setText(R.id.coupon_choose_category, item.getName());
            String suffice = String.format(getString(R.string.coupon_suffice), ReckonUtils.PriceConvertCut(item.getSuffice()));
            helper.setText(R.id.coupon_choose_suffice, suffice);
            helper.setVisible(R.id.coupon_choose_state, item.isSelect());
            // An expiry time that is null or 0 counts as no expiry and shows the
            // permanent-validity text instead of a date.
            String useTime = item.getExpiredTime()!=null && 0 !=item.getExpiredTime() ? String.format(getString(R.string.expired_time), TimeUtils.getYYYYMNdd(item.getExpiredTime())) : "永久有效";
            helper.setText(R.id.coupon_choose_expires, useTime);
        }
    }
}
