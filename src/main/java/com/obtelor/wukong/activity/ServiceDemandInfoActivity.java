/*
 * Shows the details of one service plan, loaded by the plan id passed in the launch intent, and
 * lets the user go on to the next step only after accepting the plan agreement. onInitLoading asks
 * the presenter for the plan. The success callback fills in the title and image and builds the
 * agreement dialog content. The failure callback shows the error layout, whose reload button
 * repeats the same request. Agreement is one boolean, treatyState, which drives the next button,
 * the check icon and the detail text colour. A LiveEventBus event closes the screen.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.NormalDialogBean;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.mPresenter.ServiceDemandInfoPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceDemandInfoPresenterImpl;
import com.obtelor.wukong.mView.ServiceDemandInfoView;
import com.obtelor.wukong.utils.GlideUtils;
import com.weavey.loading.lib.LoadingLayout;

/**
 * *******************************************************************
 *
 * @desc : 服务需求详情
 * *******************************************************************
 */
public class ServiceDemandInfoActivity extends BaseActivity<ServiceDemandInfoPresenter> implements ServiceDemandInfoView {

    public static final String BUNDLE_EXTRAS_SERVICE_PLAN_ID = "BUNDLE_EXTRAS_SERVICE_PLAN_ID";

    /**
     * Stores the plan id as an extra. FLAG_ACTIVITY_SINGLE_TOP reuses an instance that is already
     * on top of the task instead of stacking a second one, so only the first intent's id is read
     * through getIntent() in initBundle.
     */
    public static void start(Context context,
                             String service_plan_id) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceDemandInfoActivity.class);
        intent.putExtra(BUNDLE_EXTRAS_SERVICE_PLAN_ID, service_plan_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private String service_plan_id;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Is null when the extra is absent; the value goes unchecked to the presenter on every
        // load and reload.
        service_plan_id = getIntent().getStringExtra(BUNDLE_EXTRAS_SERVICE_PLAN_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_demand_info;
    }

    @Override
    protected ServiceDemandInfoPresenter initInjector() {
        return new ServiceDemandInfoPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        // Any post on this key closes the screen, whatever the string is. The activity is passed
        // as the lifecycle owner, so the observer is bound to this screen's lifecycle.
        LiveEventBus
                .get("MAIN_INTERACT_ORDER_SELECT_TEACHER", String.class)
                .observe(ServiceDemandInfoActivity.this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        finish();
                    }
                });
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        initContainerView();
    }

    private TextView serviceTitle;
    private LoadingLayout mLoadingLayout;

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        serviceTitle = findViewById(R.id.group_title_16_inset15_name);
        mLoadingLayout = findViewById(R.id.common_loading_layout);
        // Starts in Loading so the content is hidden until the first result arrives. A reload
        // sends the same request again with the same service_plan_id.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onInitLoading();
            }
        });
    }

    private RCImageView serviceDemandInfoLegend;
    private ImageView treatyValve;
    private TextView treatyDetail;
    private TextView serviceNext;

    private void initContainerView() {
        serviceDemandInfoLegend = findViewById(R.id.service_demand_info_legend);
        treatyValve = findViewById(R.id.service_demand_info_treaty_valve);
        treatyDetail = findViewById(R.id.service_demand_info_treaty_detail);
        serviceNext = findViewById(R.id.service_demand_info_next);
        treatyValve.setOnClickListener(actionListener);
        treatyDetail.setOnClickListener(actionListener);
        serviceNext.setOnClickListener(actionListener);
        // Disabled at first because treatyState starts false; the three agreement paths below
        // re-enable it.
        serviceNext.setEnabled(false);
    }

    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.service_demand_info_next:
                    // Taps that SingleClickUtil rejects within its 1500 window return without
                    // doing anything.
                    if (!SingleClickUtil.isSingleClick(view, 1500)) {
                        return;
                    }
                    // Checked again here even though the button is enabled only while treatyState
                    // is true.
                    if (!treatyState) {
                        showToast("还未同意套餐协议");
                        return;
                    }
                    ServiceChoiceActivity.start(ServiceDemandInfoActivity.this, mServiceItem);
                    break;
                case R.id.service_demand_info_treaty_detail:
                    if (!SingleClickUtil.isSingleClick(view, 1200)) {
                        return;
                    }
                    // dialogBean is set only by a successful load, so before then tapping the
                    // detail text does nothing.
                    if (dialogBean == null) {
                        return;
                    }
                    // The state is flipped before the dialog opens. For example, false becomes
                    // true and the dialog opens; a RESULT_OK return keeps it true, and any other
                    // result leaves the flipped value. If the state was already true, the tap
                    // makes it false, and only an OK result sets it back.
                    treatyState = !treatyState;
                    serviceNext.setEnabled(treatyState);
                    treatyValve.setImageResource(treatyState ? R.mipmap.icon_choice_ffcc00 : R.mipmap.icon_choice_999999);
                    treatyDetail.setTextColor(getResources().getColor(treatyState ? R.color.color_ffcc00 : R.color.color_999999));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bundle_dialog_bean", dialogBean);
                    openActivityResult(NormalDialogActivity.class, bundle, RESULT_REQUEST_CODE);
                    break;
                case R.id.service_demand_info_treaty_valve:
                    // The icon flips the agreement directly, with no dialog, no click throttling
                    // and no check that the load has succeeded.
                    treatyState = !treatyState;
                    serviceNext.setEnabled(treatyState);
                    treatyValve.setImageResource(treatyState ? R.mipmap.icon_choice_ffcc00 : R.mipmap.icon_choice_999999);
                    treatyDetail.setTextColor(getResources().getColor(treatyState ? R.color.color_ffcc00 : R.color.color_999999));

                    break;
            }
        }
    };

    private void onInitLoading() {
        mPresenter.getServiceDemandInfo(service_plan_id);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        onInitLoading();
    }

    /**
     * Written only in the detail case, the icon case and onActivityResult, and read to gate the
     * next step.
     */
    private boolean treatyState;
    private ServiceItem mServiceItem;
    private NormalDialogBean dialogBean;

    @Override
    public void getServiceDemandInfoSuccess(ServiceItem mServiceItem) {
        mLoadingLayout.setStatus(LoadingLayout.Success);
        // The agreement dialog content is built from the item's name and intro, so each successful
        // load replaces it.
        dialogBean = new NormalDialogBean(mServiceItem.getName(), mServiceItem.getIntro());
        serviceTitle.setText(mServiceItem.getName());
        GlideUtils.loadIntoUseFitWidth(mServiceItem.getBigImage(), R.mipmap.background_default_v, serviceDemandInfoLegend);
        // Kept for the next button, which passes it to ServiceChoiceActivity.
        this.mServiceItem = mServiceItem;
    }

    @Override
    public void getServiceDemandInfoFail(String message) {
        // If a later request fails after the content has already loaded, the content stays visible
        // instead of being replaced by the error view.
        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    /**
     * Sent with the agreement dialog and matched in onActivityResult to pick out its result.
     */
    public static final int RESULT_REQUEST_CODE = 3568;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the agreement dialog forces acceptance. A cancel, or any other
        // code, leaves the state as the tap set it.
        if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            treatyState = true;
            serviceNext.setEnabled(treatyState);
            treatyValve.setImageResource(treatyState ? R.mipmap.icon_choice_ffcc00 : R.mipmap.icon_choice_999999);
            treatyDetail.setTextColor(getResources().getColor(treatyState ? R.color.color_ffcc00 : R.color.color_999999));
        }
    }
}
