/*
 * Lets the user pick one service area for a service item and then opens the teacher list for that
 * area. The launch helpers put the service item, and for teacher reassignment also the order
 * category and order, into the intent, and initBundle reads them back. bindEvent checks the
 * network and asks the presenter for the areas of mServiceItem. The view callbacks then fill the
 * adapter or swap in an empty or warning view whose retry reloads the list. A single choice is
 * kept through currentServiceAreaPosition together with each item's choice flag. The next button
 * routes on whether order data arrived, and a bus event closes the screen.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceAreaItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.mPresenter.ServiceChoicePresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceChoicePresenterImpl;
import com.obtelor.wukong.mView.ServiceChoiceView;
import com.obtelor.wukong.orderState.ConsultOrdersCategory;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.HolderResetListener;
import com.zhouyou.http.utils.Utils;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 选择服务领域
 */
public class ServiceChoiceActivity extends BaseActivity<ServiceChoicePresenter> implements ServiceChoiceView {

    /**
     * Intent extra keys shared by the start helpers and initBundle.
     */
    public static final String BUNDLE_SERVICE_INFO = "BUNDLE_SERVICE_INFO";
    public static final String BUNDLE_ORDER_INFO = "BUNDLE_ORDER_INFO";
    public static final String BUNDLE_ORDER_CATEGORY = "BUNDLE_ORDER_CATEGORY";

    /**
     * Plain entry with no category or order, so the next button later takes the
     * ServiceAreasTeacherActivity.start branch.
     */
    public static void start(Context context, ServiceItem t) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceChoiceActivity.class);
        intent.putExtra(BUNDLE_SERVICE_INFO, t);
        context.startActivity(intent);
    }

    /**
     * Both reset launchers add the order only when it is non-null. The category is always put, so
     * mOrderItem can be null even when ordersCategory is set.
     */
    public static void startResetTeacherOld(Context context, ConsultOrdersCategory category, ServiceItem t, OrderItem a) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceChoiceActivity.class);
        intent.putExtra(BUNDLE_SERVICE_INFO, t);
        intent.putExtra(BUNDLE_ORDER_CATEGORY, category);
        if (null != a) {
            intent.putExtra(BUNDLE_ORDER_INFO, a);
        }
        context.startActivity(intent);
    }

    public static void startResetTeacherCurrent(Context context, ConsultOrdersCategory category, ServiceItem t, OrderItem_Consult a) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceChoiceActivity.class);
        intent.putExtra(BUNDLE_SERVICE_INFO, t);
        intent.putExtra(BUNDLE_ORDER_CATEGORY, category);
        if (null != a) {
            intent.putExtra(BUNDLE_ORDER_INFO, a);
        }
        context.startActivity(intent);
    }

    private static final String TAG = "ServiceChoiceActivity";

    //接受传递参数
    private ServiceItem mServiceItem;
    /**
     * Held as FickleMultiItemEntity because either an OrderItem or an OrderItem_Consult may
     * arrive. The next button casts it back according to ordersCategory.
     */
    private FickleMultiItemEntity mOrderItem;
    private ConsultOrdersCategory ordersCategory;

    private TextView serviceTitle;
    private RecyclerView mRecyclerView;
    private ServiceCategoryAdapter mAdapter;

    private LinearLayout bottomView;
    private TextView nextButton;

    private ServiceAreaItem currentServiceAreaItem = null;
    /**
     * -1 means nothing is chosen. Otherwise it is an index into the adapter data whose item has
     * choice set to true. Keeping the two in step lets at most one row show as chosen.
     */
    private int currentServiceAreaPosition = -1;

    @Override
    protected ServiceChoicePresenter initInjector() {
        return new ServiceChoicePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_choice;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        mServiceItem = getIntent().getParcelableExtra(BUNDLE_SERVICE_INFO);
        ordersCategory = (ConsultOrdersCategory) getIntent().getSerializableExtra(BUNDLE_ORDER_CATEGORY);
        mOrderItem = getIntent().getParcelableExtra(BUNDLE_ORDER_INFO);
    }

    @Override
    protected void initData() {
        super.initData();

        currentServiceAreaItem = null;
        currentServiceAreaPosition = -1;

        // Observing with this activity as lifecycle owner ties the subscription to this screen.
        // Any value posted on that key finishes it.
        LiveEventBus.get("MAIN_INTERACT_ORDER_SELECT_TEACHER", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.i(TAG, "LiveEventBusonChanged: MAIN_INTERACT_ORDER_SELECT_TEACHER ");
                ServiceChoiceActivity.this.finish();
            }
        });
    }

    @Override
    protected void bindView() {
        super.bindView();

        initBar();

        initContainer();
    }

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceChoiceActivity.this.finish();
            }
        });

        serviceTitle = (TextView) findViewById(R.id.group_title_18_inset15_name);
        serviceTitle.setText("选择服务领域");
    }

    private void initLoading() {
        // When offline, the loading empty view is replaced by a warning with retry, and no request
        // is made.
        if (!Utils.isNetworkAvailable(getContext())) {
            adapterEmptyWring(BaseQuickAdapterHolder.EventState.warning, "请检查网络");
            return;
        }

        getServiceAreas();
    }

    private void getServiceAreas() {
        // Relies on the intent having carried a ServiceItem. Results come back through
        // getServiceAreaSuccess or getServiceAreaFail.
        mPresenter.getServiceAreas(mServiceItem.getId());
    }

    private void initContainer() {
        mRecyclerView = (RecyclerView) findViewById(R.id.service_areas_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CustomDecoration itemDecoration = new CustomDecoration(getContext(), 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_spacing_height20));
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new ServiceCategoryAdapter(R.layout.view_item_service_choice_category);
        // The loading view shows as the empty view until a callback supplies data or replaces it
        // with a warning.
        mAdapter.setEmptyView(BaseQuickAdapterHolder.loadingViewLarge(this, mRecyclerView));//默认为加载中状态
        mAdapter.openLoadAnimation(5);
        mRecyclerView.setAdapter(mAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Ignores repeat taps on the same view within 1500 ms.
                if (!SingleClickUtil.isSingleClick(view, 1500L)) {
                    return;
                }
                // Tapping the chosen row again does nothing, so a choice cannot be cleared by
                // tapping it.
                if (currentServiceAreaPosition == position)
                    return;

                // Example: with row 2 chosen, tapping row 4 clears row 2's flag and rebinds it,
                // then sets row 4's flag, rebinds it, and stores 4.
                if (currentServiceAreaPosition >= 0) {
                    ServiceAreaItem item = (ServiceAreaItem) mAdapter.getItem(currentServiceAreaPosition);
                    item.setChoice(false);
                    mAdapter.notifyItemChanged(currentServiceAreaPosition);
                }

                currentServiceAreaPosition = position;
                ServiceAreaItem item = (ServiceAreaItem) mAdapter.getItem(currentServiceAreaPosition);
                item.setChoice(true);
                mAdapter.notifyItemChanged(currentServiceAreaPosition);
            }
        });

        bottomView = (LinearLayout) findViewById(R.id.service_areas_next_view);
        nextButton = (TextView) findViewById(R.id.service_areas_next);

        // INVISIBLE keeps the layout space. Only the success callbacks make the bar visible, so
        // the next button cannot be reached before a load attempt succeeds.
        bottomView.setVisibility(View.INVISIBLE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SingleClickUtil.isSingleClick(view, 1500L)) {
                    return;
                }
                // With no row chosen, a toast asks for a selection instead of navigating.
                if (currentServiceAreaPosition >= 0) {
                    ServiceAreaItem item = (ServiceAreaItem) mAdapter.getItem(currentServiceAreaPosition);
                    //选择老师
                    if (null == ordersCategory && null == mOrderItem) {
                        // No category and no order means a plain selection flow.
                        ServiceAreasTeacherActivity.start(ServiceChoiceActivity.this, mServiceItem, item);
                    } else {
                        // The category picks the launcher and the cast for mOrderItem. Any other
                        // category value leaves the screen without navigating.
                        switch (ordersCategory) {
                            case ORDER_CURRENT:
                                ServiceAreasTeacherActivity.startOrderCurrent(ServiceChoiceActivity.this, mServiceItem, item, (OrderItem_Consult) mOrderItem);
                                break;
                            case ORDER_OLD:
                                ServiceAreasTeacherActivity.startOrderOld(ServiceChoiceActivity.this, mServiceItem, item, (OrderItem) mOrderItem);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    showToast("请选择服务领域!");
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        initLoading();
    }

    /**
     * 所有服务领域
     *
     * @param list
     */
    @Override
    public void getServiceAreaAllSuccess(List<ServiceAreaItem> list) {
        // The bar is shown even for an empty list, alongside the empty view.
        bottomView.setVisibility(View.VISIBLE);

        if (list == null || list.isEmpty()) {

            adapterEmptyWring(BaseQuickAdapterHolder.EventState.empty, "无内容,点击重新请求");
        } else {

            mAdapter.setNewData(list);
        }
    }

    @Override
    public void getServiceAreaAllFail(String message) {

        adapterEmptyWring(BaseQuickAdapterHolder.EventState.warning, message);
    }

    @Override
    public void getAreaDetailSuccess(String json) {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAreaDetailFail(String message) {
        showToast(message);
    }

    @Override
    public void getServiceAreaSuccess(List<ServiceAreaItem> list) {
        bottomView.setVisibility(View.VISIBLE);

        if (list == null || list.isEmpty()) {

            adapterEmptyWring(BaseQuickAdapterHolder.EventState.empty, "无内容,点击重新请求");
        } else {

            mAdapter.setNewData(list);
        }
    }

    /**
     * Builds a state view for the given state and message. Its retry restores the loading view and
     * calls initLoading again, so each retry repeats the network check before requesting.
     */
    private void adapterEmptyWring(BaseQuickAdapterHolder.EventState state, String message) {
        View errorView = BaseQuickAdapterHolder.varyViewLarge(this, mRecyclerView, state, message, new HolderResetListener() {
            @Override
            public void ResetListener() {
                mAdapter.setEmptyView(BaseQuickAdapterHolder.loadingViewLarge(ServiceChoiceActivity.this, mRecyclerView));//默认为加载中状态

                initLoading();

            }
        });

        mAdapter.setEmptyView(errorView);
    }

    @Override
    public void getServiceAreaFail(String message) {

        adapterEmptyWring(BaseQuickAdapterHolder.EventState.warning, message);

    }

    /**
     * Binds one service area per row. The choice flag drives the select control's state, which is
     * why the click handler calls notifyItemChanged after changing flags.
     */
    private class ServiceCategoryAdapter extends BaseQuickAdapter<ServiceAreaItem, BaseViewHolder> {

        public ServiceCategoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceAreaItem item) {
            helper.setText(R.id.view_item_service_choice_category_title, item.getName());

            helper.setText(R.id.view_item_service_choice_category_content, item.getDetail());

            // The chosen row's select control is disabled and drawn at full opacity. Every other
            // row stays enabled at 0.8 alpha.
            helper.setEnabled(R.id.view_item_service_choice_category_select, !item.isChoice());
            float alpha = 1f;
            if (!item.isChoice()) {
                alpha = 0.8f;
            }
            helper.setAlpha(R.id.view_item_service_choice_category_select, alpha);
        }
    }

}
