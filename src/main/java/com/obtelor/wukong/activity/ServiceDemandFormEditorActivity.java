/*
 * Drives a form where a user fills in the parameters of one service and then either buys it or, in
 * reset mode, submits changed parameters for an existing order. On start the activity asks its
 * presenter for the service detail, or in reset mode for the current teacher service, and the
 * serviceDetail callback fills the title, intro, price and one row per parameter. Each select or
 * input row writes into the shared paramsMap, keyed by parameter name, where an empty string marks
 * an unset value. Buying first checks that every map value is set, then opens a confirmation
 * dialog in which a coupon can be picked through CouponChooseActivity; that coupon comes back
 * through onActivityResult and listeners the dialog registered. Presenter callbacks dismiss the
 * shared loading dialog, re-enable the pressed button on failure and finish the screen on success.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.text.CustomTextWatcher;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.bean.ServiceItemParameters;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.dialog.DialogStepListener;
import com.obtelor.wukong.dialog.MenuDialog;
import com.obtelor.wukong.mPresenter.ServiceDemandFormEditorPrsenter;
import com.obtelor.wukong.mPresenter.impl.ServiceDemandFormEditorPrsenterImpl;
import com.obtelor.wukong.mView.ServiceDemandFormEditorView;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.web.CustomDialogHolder;
import com.weavey.loading.lib.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDemandFormEditorActivity extends BaseActivity<ServiceDemandFormEditorPrsenter> implements ServiceDemandFormEditorView, CustomDialogConvert {

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // Turns on ImmersionBar's keyboard handling so the screen adjusts when the soft keyboard
        // opens for the input rows.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected ServiceDemandFormEditorPrsenter initInjector() {
        // Supplies the presenter that the load, buy and order-edit requests below are sent to.
        return new ServiceDemandFormEditorPrsenterImpl();
    }

    /**
     * Intent extra keys read back in initBundle; SERVICE_RESET selects between buy mode and reset
     * mode.
     */
    public static final String BUNDLE_EXTRAS_SERVICE_PLAN_ID = "BUNDLE_EXTRAS_SERVICE_PLAN_ID";
    public static final String SERVICE_RESET = "service_reset";
    //老师信息ID
    public static final String SERVICE_TEACHER_ID = "service_teacher_id";

    /**
     * The teacher id is put into the intent only when isReset is true, so in buy mode
     * serviceTeacherId ends up null. FLAG_ACTIVITY_SINGLE_TOP keeps a second copy from being
     * created when this activity is already on top.
     */
    public static void start(Context context, String service_plan_id, boolean isReset, String teacherId) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceDemandFormEditorActivity.class);
        intent.putExtra(SERVICE_RESET, isReset);
        intent.putExtra(BUNDLE_EXTRAS_SERVICE_PLAN_ID, service_plan_id);
        if (isReset) {
            intent.putExtra(SERVICE_TEACHER_ID, teacherId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Buy-mode shortcut: no reset and no teacher id.
     */
    public static void start(Context context, String service_plan_id) {
        start(context, service_plan_id, false, null);
    }

    private String service_plan_id;
    /**
     * Reset mode hides the pay bar, shows resetSubmit and loads through getCurrentTeacherService
     * instead of getServiceDetail.
     */
    private boolean isServiceReset = false;
    private String serviceTeacherId;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Reads the extras written by start; a missing reset flag falls back to buy mode.
        service_plan_id = getIntent().getStringExtra(BUNDLE_EXTRAS_SERVICE_PLAN_ID);
        isServiceReset = getIntent().getBooleanExtra(SERVICE_RESET, false);
        serviceTeacherId = getIntent().getStringExtra(SERVICE_TEACHER_ID);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    //==========================================Logic
    private TextView serviceTitle;
    private LoadingLayout mLoadingLayout;
    private TextView serviceIntro;
    private LinearLayout parametersView;
    private TextView resetSubmit;
    private TextView serviceCost;
    private TextView costSubmit;
    private LinearLayout costSubmitView;


    @Override
    protected void bindView() {
        super.bindView();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        serviceTitle = findViewById(R.id.group_title_16_inset15_name);

        mLoadingLayout = findViewById(R.id.common_loading_layout);
        // The page starts in Loading; serviceDetail switches it to Success and serviceDetailFail
        // to Error, whose reload button reruns the same initial request.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onInitLoading();
            }
        });
        serviceIntro = findViewById(R.id.activity_service_item_detail_intro);
        parametersView = findViewById(R.id.activity_service_item_detail_parameters);

        resetSubmit = findViewById(R.id.reset_submit);
        costSubmitView = findViewById(R.id.cost_submit_view);
        serviceCost = findViewById(R.id.activity_service_item_detail_cost);
        costSubmit = findViewById(R.id.activity_service_item_detail_cost_sub);

    }


    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Exactly one of the two submit controls is visible, chosen by the mode; both share
        // submitListener, which tells them apart by view id.
        resetSubmit.setVisibility(isServiceReset ? View.VISIBLE : View.GONE);
        costSubmitView.setVisibility(isServiceReset ? View.GONE : View.VISIBLE);

        resetSubmit.setOnClickListener(submitListener);
        costSubmit.setOnClickListener(submitListener);

        // Must run after bindView, since the result callbacks write into the views found there.
        onInitLoading();
    }

    private void onInitLoading() {
        // In reset mode the account id comes from AccountHolder, falling back to the stored
        // preference account when no number is cached; it is sent along with the teacher id from
        // the intent.
        if (isServiceReset) {
            Long accountNumber = AccountHolder.readCurrentAccountNumber();
            String teacherAccountId = accountNumber != null ? String.valueOf(accountNumber) : Preferences.getUserAccount();
            this.mPresenter.getCurrentTeacherService(serviceTeacherId, teacherAccountId);
        } else {
            this.mPresenter.getServiceDetail(service_plan_id);
        }
    }

    @Override
    public void serviceDetail(ServiceItem item) {
        // Success is set before the null check, so a null item leaves the loaded layout showing
        // with empty fields rather than an error page.
        mLoadingLayout.setStatus(LoadingLayout.Success);
        if (item == null) return;
        // currentItem and intentServiceItem hold the same item: the first feeds the price used by
        // the buy dialog and coupon chooser, the second supplies the id for buy and edit requests.
        currentItem = item;
        serviceIntro.setText(item.getIntro());

        // The price goes through ReckonUtils.PriceConvert before display; the coupon value in
        // dialogSet is converted the same way.
        serviceCost.setText(getString(R.string.splicing_string, "需支付金额 ", ReckonUtils.PriceConvert(item.getPrice()) + " 币"));
        intentServiceItem = item;
        serviceTitle.setText(item.getName());
        initServiceParameters(item);
    }

    private ServiceItem intentServiceItem;


    /**
     * Seeds paramsMap with an empty string for each parameter before building its row, so an
     * untouched parameter still shows up in the purchase check. Parameters sharing a name share
     * one map entry. Only the types "select" and "input" get a row; any other type keeps its empty
     * entry with no row.
     */
    private void initServiceParameters(ServiceItem serviceItem) {
        List<ServiceItemParameters> parameters = serviceItem.getItems();
        if (parameters == null || parameters.isEmpty()) return;
        for (ServiceItemParameters serviceItemParameters : parameters) {
            this.paramsMap.put(serviceItemParameters.getName(), "");
            CommonStateMark stateType = serviceItemParameters.getType();
            if (stateType.getValue().equals("select")) {
                parametersView.addView(parameterSelect(serviceItemParameters));
            } else if (stateType.getValue().equals("input")) {
                parametersView.addView(parameterInput(serviceItemParameters));
            }
        }

    }

    /**
     * Builds a 66dp row showing the parameter name; tapping the value text opens a MenuDialog
     * titled with that name and listing getOptions(). The picked option is written both to
     * paramsMap and to the value text, so the map and the row show the same choice.
     */
    private View parameterSelect(ServiceItemParameters serviceItemParameters) {
        View viewItem = LayoutInflater.from(this).inflate(R.layout.view_part_service_item_parameter_select, null);
        viewItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 66.0F)));
        TextView title = viewItem.findViewById(R.id.view_part_service_item_parameter_select_title);
        TextView name = viewItem.findViewById(R.id.view_part_service_item_parameter_select_name);
        title.setText(serviceItemParameters.getName());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuDialog menuDialog = MenuDialog.newInstance();
                menuDialog.setStepListener(new DialogStepListener<String>() {
                    @Override
                    public void convertItem(BaseViewHolder helper, String item) {
                        helper.setText(R.id.dialog_menu_item_name, item);
                    }

                    @Override
                    public void selectItem(String item) {
                        paramsMap.put(serviceItemParameters.getName(), item);
                        name.setText(item);
                    }
                });
                menuDialog.setMenuDataListener(new MenuDialog.MenuDataListener<String>() {
                    @Override
                    public String initTitle() {
                        return serviceItemParameters.getName();
                    }

                    @Override
                    public List<String> initMenuArray() {
                        return serviceItemParameters.getOptions();
                    }
                });
                // The parameter name doubles as the fragment tag.
                menuDialog.show(getSupportFragmentManager(), serviceItemParameters.getName());
            }
        });
        return viewItem;
    }

    /**
     * Builds a 66dp row with an EditText and the parameter's unit label.
     */
    private View parameterInput(ServiceItemParameters serviceItemParameters) {
        View viewItem = LayoutInflater.from(this).inflate(R.layout.view_part_service_item_parameter_input, null);
        viewItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 66.0F)));
        TextView title = viewItem.findViewById(R.id.view_part_service_item_submit_info_title);
        EditText input = viewItem.findViewById(R.id.view_part_service_item_submit_info_input);
        TextView unit = viewItem.findViewById(R.id.view_part_service_item_submit_info_unit);
        unit.setText(serviceItemParameters.getUnit());

        input.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rewrites the entry: empty text stores "", anything else stores the
                // text with the unit appended, e.g. typing "5" with unit "kg" stores "5kg", which
                // is the value sent to the presenter.
                if (StringUtils.isNullString(s.toString())) {
                    paramsMap.put(serviceItemParameters.getName(), "");
                } else {
                    paramsMap.put(serviceItemParameters.getName(), s.toString() + serviceItemParameters.getUnit());
                }
            }
        });

        title.setText(serviceItemParameters.getName());
        return viewItem;
    }

    @Override
    public void serviceDetailFail(String error) {
        // Once content is shown, a later failure only shows a toast instead of replacing the page
        // with the error layout.
        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Error);
        }
        showToast(error);
    }

    @Override
    public void pushBuyServiceSuccess(OrderItem orderItem) {
        // Posts on the account-balance event channel so observers can refresh, then hands the
        // created order to ServiceTeacherActivity and closes this screen.
        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE").post("");
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extras_order", orderItem);
        openActivity(ServiceTeacherActivity.class, bundle);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void pushBuyServiceFail(int code, String error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Re-enables the pay button that was disabled when the purchase request was sent.
        costSubmit.setEnabled(true);
        showToast(error);
        // Code 410 additionally offers the recharge dialog, filled in through convert under the
        // rechargeWarning label.
        if (code == 410) {
            //该账户余额不足
            this.rechargeDialog = CustomDialog.newInstance(CustomDialogLabel.rechargeWarning, "您的余额不足,请先充值再购买!", R.layout.dialog_view_warning, this::convert);
            rechargeDialog.show(getSupportFragmentManager(), CustomDialogLabel.rechargeWarning.getLabel());
        }
    }

    @Override
    public void getOrderSuccess(List<OrderItem> orderItemList) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null or empty order list ends the screen with a delayed toast; otherwise the first
        // order's service id loads the service detail, which then fills the form through
        // serviceDetail.
        if (null == orderItemList || orderItemList.isEmpty()) {
            showToastDelayed("还没有服务订单!");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        } else {
            OrderItem orderItem = orderItemList.get(0);
            this.mPresenter.getServiceDetail(String.valueOf(orderItem.getServiceId()));
        }

    }

    @Override
    public void getOrderFail(String error) {
        showToast(error);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // With no order list there is nothing to edit, so the screen closes after the toast.
        finish();
    }

    @Override
    public void resetServiceSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // On a successful edit the screen simply closes; nothing is passed back.
        finish();
    }

    @Override
    public void resetServiceFail(String error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Re-enables the reset button disabled in submitListener so the user can try again.
        resetSubmit.setEnabled(true);
        showToast(error);
    }

    /**
     * Shared by the buy and reset requests; each request creates a new instance and each result
     * callback dismisses it if present.
     */
    private LoadingDialog loadingDialog;
    /**
     * Parameter name to chosen value, a String in every write here; an empty string means not yet
     * set. The whole map goes with both buy and edit requests.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // SingleClickUtil filters repeated taps before any request starts.
            if (!SingleClickUtil.isSingleClick(v)) return;
            switch (v.getId()) {
                case R.id.activity_service_item_detail_cost_sub:
                    StringBuilder builder = new StringBuilder();
                    // Collects the names of all still-empty parameters, each preceded by a
                    // newline; with A set and B, C empty the toast lists B and C on their own
                    // lines, in HashMap order. Any unset parameter stops the purchase before the
                    // dialog opens.
                    for (Map.Entry<String, Object> entry : ServiceDemandFormEditorActivity.this.paramsMap.entrySet()) {
                        if (StringUtils.isNullOrEmpty(entry.getValue().toString())) {
                            builder.append("\n");
                            builder.append(entry.getKey());
                        }
                    }
                    String noSetMessage = builder.toString();
                    if (!StringUtils.isNullOrEmpty(noSetMessage)) {
                        showToast("还有选项未设置:" + noSetMessage);
                        return;
                    }
                    buyService();
                    break;
                case R.id.reset_submit:
                    // The reset path sends paramsMap without the empty-value check used for
                    // buying, and needs intentServiceItem set by serviceDetail.
                    loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                    resetSubmit.setEnabled(false);
                    mPresenter.serviceOrderEdit(intentServiceItem.getId(), paramsMap);
                    break;
            }
        }
    };

    //TIP===========================
    private CustomDialog buyDialog;
    /**
     * Recharge prompt shown on code 410; kept so its buttons can dismiss it.
     */
    private CustomDialog rechargeDialog;
    /**
     * Coupon returned by CouponChooseActivity; null means no coupon, giving a deduction of 0 in
     * dialogSet.
     */
    private CouponBean mChooseCoupon = null;
    private ServiceItem currentItem;
    /**
     * Whether the coupon row is marked selected in the buy dialog; set when a coupon arrives and
     * changed through convertListener.
     */
    private boolean isChoose = false;

    private void buyService() {
        // The dialog calls convert with its inflated view to fill it in.
        this.buyDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.buyService, 1.0f, R.layout.dialog_trade_buy_tip_layout, this::convert);
        buyDialog.show(getSupportFragmentManager(), CustomDialogLabel.buyService.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel label, String message, View view) {
        // Called back by CustomDialog for both dialogs built here; the label decides which view
        // holder wraps the inflated view.
        switch (label) {
            case rechargeWarning:
                // The message is the text given to CustomDialog.newInstance in pushBuyServiceFail.
                CustomDialogHolder.RechargeViewHolder rechargeHolder = new CustomDialogHolder.RechargeViewHolder(view);
                rechargeHolder.content.setText(message);
                rechargeHolder.sure.setText("去充值");
                rechargeHolder.cancel.setText(R.string.cancel);
                rechargeHolder.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the recharge screen and closes the prompt; this activity stays
                        // open so the user can return and buy.
                        openActivity(WealthRechargeActivity.class);
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }

                    }
                });
                rechargeHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }
                    }
                });
                break;
            case buyService:
                CustomDialogHolder.ViewHolderCourse viewHolder = new CustomDialogHolder.ViewHolderCourse(view);
                dialogSet(viewHolder);
                // All four dialog controls share buyCourseListener, which dispatches on view id.
                viewHolder.dialogClose.setOnClickListener(buyCourseListener);
                viewHolder.discountChoiceLayout.setOnClickListener(buyCourseListener);
                viewHolder.couponCost.setOnClickListener(buyCourseListener);
                viewHolder.buyEvent.setOnClickListener(buyCourseListener);
                // Registers coupon and toggle callbacks bound to this view holder; building the
                // dialog again replaces them, so onActivityResult updates the most recently built
                // dialog. Before the first buy dialog both listeners are null and coupon results
                // are dropped.
                setCouponChooseListener(new NormalListener<CouponBean>() {
                    @Override
                    public void Result(CouponBean item) {
                        mChooseCoupon = item;
                        isChoose = true;
                        dialogSet(viewHolder);
                    }
                });
                setConvertListener(new NormalListener<Boolean>() {
                    @Override
                    public void Result(Boolean isSelect) {
                        // The assignment inside the call keeps isChoose and the row's selected
                        // state in step.
                        viewHolder.discountChoiceLayout.setSelected(isChoose = isSelect);
                        dialogSet(viewHolder);
                    }
                });
                break;

        }

    }

    private void dialogSet(CustomDialogHolder.ViewHolderCourse viewHolder) {
        // Pay text is the item price minus the coupon value via ReckonUtils.PriceSubtractCompute;
        // with no coupon it subtracts 0 and the full price shows. Needs currentItem from
        // serviceDetail.
        viewHolder.buyEvent.setText(String.format(getString(R.string.course_pay), ReckonUtils.PriceSubtractCompute(currentItem.getPrice(), mChooseCoupon == null ? 0 : mChooseCoupon.getValue())));
        viewHolder.discountChoiceLayout.setSelected(isChoose);
        viewHolder.couponCost.setText((mChooseCoupon == null ? "选择优惠券" : ReckonUtils.PriceConvert(mChooseCoupon.getValue()) + "币"));
    }


    View.OnClickListener buyCourseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_trade_buy_tip_close:
                    if (buyDialog != null) buyDialog.dismiss();
                    break;
                case R.id.dialog_trade_buy_tip_choice_view:
                    // Tapping the choice row toggles: with a coupon selected it is dropped and
                    // convertListener(false) unmarks the row and recomputes the price; otherwise
                    // the chooser opens with the item price and its pick arrives in
                    // onActivityResult.
                    if (isChoose) {
                        mChooseCoupon = null;
                        if (convertListener != null) {
                            convertListener.Result(!isChoose);
                        }
                    } else {
                        Bundle couponBundle = new Bundle();
                        couponBundle.putLong("intent_extras_price", currentItem.getPrice());
                        openActivityResult(CouponChooseActivity.class, couponBundle, RESULT_REQUEST_CODE);
                    }

                    break;
                // The coupon cost label opens the chooser even when a coupon is already selected,
                // so a new pick replaces it rather than clearing it.
                case R.id.course_buy_discount_choice_cost:
                    Bundle couponBundle = new Bundle();
                    couponBundle.putLong("intent_extras_price", currentItem.getPrice());
                    openActivityResult(CouponChooseActivity.class, couponBundle, RESULT_REQUEST_CODE);
                    break;
                case R.id.course_buy_event:
                    loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                    costSubmit.setEnabled(false);
                    // Sends the purchase with the coupon id, or null without one; costSubmit stays
                    // disabled until pushBuyServiceFail re-enables it.
                    mPresenter.serviceBuy(mChooseCoupon != null ? mChooseCoupon.getId() : null, intentServiceItem.getId(), paramsMap);
                    break;
            }
        }
    };

    /**
     * Raw-typed; convert stores a listener that receives a Boolean.
     */
    NormalListener convertListener;

    public void setConvertListener(NormalListener convertListener) {
        this.convertListener = convertListener;
    }

    //CouponChooseActivity
    public static final int RESULT_REQUEST_CODE = 54245;
    /**
     * Receives the coupon returned by CouponChooseActivity; set in convert.
     */
    NormalListener<CouponBean> couponChooseListener;

    public void setCouponChooseListener(NormalListener<CouponBean> couponChooseListener) {
        this.couponChooseListener = couponChooseListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to RESULT_REQUEST_CODE is handled; the coupon is read from the
        // "intent_result_extras" extra and passed on, which marks it chosen and refreshes the
        // dialog.
        if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            CouponBean couponBean = data.getParcelableExtra("intent_result_extras");
            if (couponChooseListener != null) {
                couponChooseListener.Result(couponBean);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the views looked up in bindView.
        return R.layout.activity_service_demand_form_editor;
    }
}
