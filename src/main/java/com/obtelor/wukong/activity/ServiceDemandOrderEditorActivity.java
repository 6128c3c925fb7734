/*
 * Lets the user fill in the parameter values a service item needs, then buy it, optionally with a
 * coupon. The ServiceItem arrives as a Parcelable intent extra. bindEvent builds one select or
 * input row per parameter, and each row writes its value into paramsMap under the parameter name.
 * The cost button checks that no entry in paramsMap is empty, then opens a buy dialog whose price
 * text dialogSet recomputes whenever the coupon choice changes. Buying and resetting go through
 * the presenter, which answers through the ServiceDemandOrderEditorView callbacks; these dismiss
 * the loading dialog, re-enable buttons or close the screen.
 */
package com.obtelor.wukong.activity;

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
import com.obtelor.wukong.dialog.DialogStepListener;
import com.obtelor.wukong.dialog.MenuDialog;
import com.obtelor.wukong.mPresenter.ServiceDemandOrderEditorPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceDemandOrderEditorPresenterImpl;
import com.obtelor.wukong.mView.ServiceDemandOrderEditorView;
import com.obtelor.wukong.web.CustomDialogHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the presenter's view and as the content converter for the CustomDialogs it creates,
 * so convert is called back with a dialog label to bind either the recharge warning or the buy
 * layout.
 */
public class ServiceDemandOrderEditorActivity extends BaseActivity<ServiceDemandOrderEditorPresenter> implements ServiceDemandOrderEditorView, CustomDialogConvert {

    private TextView serviceTitle, resetSubmit, costSubmit, serviceCost;
    /**
     * Read from the intent in initBundle; bindEvent and every pricing and submit path dereference
     * it, so the launching intent must carry it.
     */
    private ServiceItem mServiceItem;
    public static final String BUNDLE_SERVICE_INFO = "BUNDLE_SERVICE_INFO";
    private LinearLayout parametersView, costSubmitView;
    private LoadingDialog loadingDialog;
    private CustomDialog rechargeDialog, buyDialog;
    /**
     * Chooses which bottom control is shown: the reset button when true, the cost view with the
     * pay button when false. It is only read in bindEvent, so changing it later does not swap
     * them.
     */
    private boolean isServiceReset = false;
    /**
     * Keyed by parameter name; each value is a String, empty until the user picks an option or
     * types text. Two parameters with the same name share one entry. The whole map is sent to the
     * presenter for both reset and buy.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns without doing anything when SingleClickUtil rejects the click, so a fast
            // double tap does not start two requests.
            if (!SingleClickUtil.isSingleClick(v)) return;
            switch (v.getId()) {
                case R.id.service_demand_order_editor_reset_submit:
                    // The loading dialog stays up and the button stays disabled until
                    // resetServiceSuccess or resetServiceFail dismisses or re-enables them.
                    loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                    resetSubmit.setEnabled(false);
                    mPresenter.serviceOrderEdit(mServiceItem.getId(), paramsMap);
                    break;
                case R.id.service_demand_order_editor_cost_sub:
                    StringBuilder builder = new StringBuilder();
                    // Collects the name of every parameter whose value is still empty, one per
                    // line; with "A" set and "B" and "C" empty, the toast lists B and C each on
                    // its own line.
                    Iterator<Map.Entry<String, Object>> it = paramsMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        if (StringUtils.isNullOrEmpty(entry.getValue().toString())) {
                            builder.append("\n").append(entry.getKey());
                        }
                    }
                    String nullParams = builder.toString();
                    // Any empty name stops the purchase here, so payService only runs once every
                    // parameter has a value.
                    if (!StringUtils.isNullOrEmpty(nullParams)) {
                        showToast("还有选项未设置:" + nullParams);
                        return;
                    }
                    payService();
                    break;
            }
        }
    };

    @Override
    protected ServiceDemandOrderEditorPresenter initInjector() {
        return new ServiceDemandOrderEditorPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Replaces the ServiceItem each time the bundle is initialised; the setup in bindEvent
        // relies on this having run first.
        mServiceItem = getIntent().getParcelableExtra(BUNDLE_SERVICE_INFO);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        // Finds the container, button and cost views; bindEvent uses these fields, so it relies on
        // bindView having run before it.
        iitContainerView();
    }

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        serviceTitle = findViewById(R.id.group_title_16_inset15_name);
        serviceTitle.setText("填写资质");
    }

    private void iitContainerView() {
        parametersView = findViewById(R.id.service_demand_order_editor_parameters);
        resetSubmit = findViewById(R.id.service_demand_order_editor_reset_submit);
        costSubmitView = findViewById(R.id.service_demand_order_editor_cost_submit_view);
        serviceCost = findViewById(R.id.service_demand_order_editor_cost);
        costSubmit = findViewById(R.id.service_demand_order_editor_cost_sub);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // The two controls are exclusive: exactly one of the reset button and the cost view is
        // visible.
        resetSubmit.setVisibility(isServiceReset ? View.VISIBLE : View.GONE);
        costSubmitView.setVisibility(isServiceReset ? View.GONE : View.VISIBLE);
        // Runs before the listeners are attached, filling paramsMap with an empty entry per
        // parameter so the empty-value check sees every one.
        initServiceParameters(mServiceItem);
        // Shows the full item price, converted by ReckonUtils; coupons only change the price text
        // inside the buy dialog.
        serviceCost.setText(getString(R.string.splicing_string, "需支付金额 ", ReckonUtils.PriceConvert(mServiceItem.getPrice()) + " 币"));
        resetSubmit.setOnClickListener(submitListener);
        costSubmit.setOnClickListener(submitListener);
    }

    private void initServiceParameters(ServiceItem data) {
        List<ServiceItemParameters> items = data.getItems();
        // A null or empty parameter list adds no rows and leaves paramsMap empty, which lets the
        // cost button go straight to payment.
        if (items != null && !items.isEmpty()) {
            for (ServiceItemParameters parameters : items) {
                paramsMap.put(parameters.getName(), "");
                CommonStateMark type = parameters.getType();
                // Only the type values "select" and "input" get a row; a parameter of any other
                // type keeps its empty entry, and the cost check reports it as unset.
                if (type.getValue().equals("select")) {
                    parametersView.addView(parameterSelect(parameters));
                } else if (type.getValue().equals("input")) {
                    parametersView.addView(parameterInput(parameters));
                }
            }
        }
    }

    private View parameterSelect(ServiceItemParameters parameters) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_part_service_item_parameter_select, null);
        // Each row is full width and a fixed 66 dp high, converted to pixels for this screen.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(ServiceDemandOrderEditorActivity.this, 66)));
        TextView titleView = view.findViewById(R.id.view_part_service_item_parameter_select_title);
        TextView valueName = view.findViewById(R.id.view_part_service_item_parameter_select_name);
        titleView.setText(parameters.getName());
        valueName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MenuDialog is built on every tap, listing the parameter's options with its
                // name as the title.
                MenuDialog dialog = MenuDialog.newInstance();
                dialog.setStepListener(new DialogStepListener<String>() {
                    @Override
                    public void convertItem(BaseViewHolder helper, String item) {
                        helper.setText(R.id.dialog_menu_item_name, item);
                    }

                    @Override
                    public void selectItem(String item) {
                        // The chosen option is written both to paramsMap and to the row label, so
                        // the map and what the user sees stay in step.
                        paramsMap.put(parameters.getName(), item);
                        valueName.setText(item);
                    }
                });
                dialog.setMenuDataListener(new MenuDialog.MenuDataListener<String>() {
                    @Override
                    public String initTitle() {
                        return parameters.getName();
                    }

                    @Override
                    public List<String> initMenuArray() {
                        return parameters.getOptions();
                    }
                });
                // Uses the parameter name as the fragment tag.
                dialog.show(getSupportFragmentManager(), parameters.getName());
            }
        });
        return view;
    }

    private View parameterInput(ServiceItemParameters parameters) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_part_service_item_parameter_input, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(ServiceDemandOrderEditorActivity.this, 66)));
        TextView titleView = view.findViewById(R.id.view_part_service_item_submit_info_title);
        EditText valueName = view.findViewById(R.id.view_part_service_item_submit_info_input);
        TextView valueUnit = view.findViewById(R.id.view_part_service_item_submit_info_unit);
        valueUnit.setText(parameters.getUnit());
        // Runs after every edit, so paramsMap always holds the latest text by the time a button is
        // tapped.
        valueName.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // When StringUtils.isNullString accepts the text, the entry goes back to empty so
                // the cost check reports it; otherwise the unit is appended, so "12" with unit
                // "cm" is stored as "12cm".
                if (StringUtils.isNullString(s.toString())) {
                    paramsMap.put(parameters.getName(), "");
                } else {
                    paramsMap.put(parameters.getName(), s.toString() + parameters.getUnit());
                }
            }
        });

        titleView.setText(parameters.getName());
        return view;
    }

    private void payService() {
        // Opens the buy dialog with the trade tip layout; its content is bound through convert
        // under the buyService label.
        buyDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.buyService, 1f, R.layout.dialog_trade_buy_tip_layout, this::convert);
        buyDialog.show(getSupportFragmentManager(), CustomDialogLabel.buyService.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel customDialogLabel, String title, View contentView) {
        // Called for each CustomDialog this activity creates; the label decides which holder type
        // wraps contentView.
        switch (customDialogLabel) {
            case rechargeWarning:
                CustomDialogHolder.RechargeViewHolder holder1 = new CustomDialogHolder.RechargeViewHolder(contentView);
                holder1.content.setText(title);
                holder1.sure.setText("去充值");
                holder1.cancel.setText(R.string.cancel);
                // The recharge button opens the recharge screen and then dismisses the warning;
                // cancel only dismisses it.
                holder1.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(WealthRechargeActivity.class);
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }
                    }
                });
                holder1.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }
                    }
                });
                break;
            case buyService:
                CustomDialogHolder.ViewHolderCourse holder = new CustomDialogHolder.ViewHolderCourse(contentView);
                // Renders the price and coupon state before wiring the clicks, so the dialog opens
                // showing the current coupon choice.
                dialogSet(holder);
                holder.dialogClose.setOnClickListener(buyCourseListener);
                holder.discountChoiceLayout.setOnClickListener(buyCourseListener);
                holder.couponCost.setOnClickListener(buyCourseListener);
                holder.buyEvent.setOnClickListener(buyCourseListener);
                // Registered here, so coupon results from onActivityResult only reach a dialog
                // once its content has been converted; each later buy dialog replaces the listener
                // with one bound to its own holder.
                setCouponChooseListener(new NormalListener<CouponBean>() {
                    @Override
                    public void Result(CouponBean couponBean) {
                        // A returned coupon becomes the current choice, marks the choice as active
                        // and redraws the price.
                        mChooseCoupon = couponBean;
                        isChoose = true;
                        dialogSet(holder);
                    }
                });
                setConvertListener(new NormalListener<Boolean>() {
                    @Override
                    public void Result(Boolean listener) {
                        // Assigns isChoose and sets the layout's selected state in one step, then
                        // redraws.
                        holder.discountChoiceLayout.setSelected(isChoose = listener);
                        dialogSet(holder);
                    }
                });
                break;
        }
    }

    @Override
    public void pushBuyServiceSuccess(OrderItem item) {
        // Posts on the account-balance event channel, then opens ServiceTeacherActivity with the
        // new order and closes this screen.
        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE").post("");
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extras_order", item);
        openActivity(ServiceTeacherActivity.class, bundle);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void pushBuyServiceFail(int code, String s) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Re-enables the pay button that buyCourseListener disabled, so the user can retry.
        costSubmit.setEnabled(true);
        showToast(s);
        // When the presenter reports code 410, the recharge warning dialog is shown in addition to
        // the toast.
        if (code == 410) {
            rechargeDialog = CustomDialog.newInstance(CustomDialogLabel.rechargeWarning, "您的余额不足,请先充值再购买!", R.layout.dialog_view_warning, this::convert);
            rechargeDialog.show(getSupportFragmentManager(), CustomDialogLabel.rechargeWarning.getLabel());
        }
    }

    @Override
    public void getOrderSuccess(List<OrderItem> data) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null or empty order list shows a delayed toast and closes the screen.
        if (data == null || data.isEmpty()) {
            showToastDelayed("还没有服务订单!");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        } else {
            OrderItem mOrderItem = data.get(0);
        }
    }

    @Override
    public void getOrderFail(String s) {
        showToast(s);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void resetServiceSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void resetServiceFail(String s) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Undoes the disable from the reset click so the button can be pressed again.
        resetSubmit.setEnabled(true);
        showToast(s);
    }

    private void dialogSet(CustomDialogHolder.ViewHolderCourse holder) {
        // Passes the item price and the coupon value, or 0 when no coupon is chosen, to
        // ReckonUtils.PriceSubtractCompute, and puts the result into the course_pay format string.
        holder.buyEvent.setText(String.format(getString(R.string.course_pay), ReckonUtils.PriceSubtractCompute(mServiceItem.getPrice(), mChooseCoupon == null ? 0L : mChooseCoupon.getValue())));
        holder.discountChoiceLayout.setSelected(isChoose);
        // Without a coupon the label invites the user to pick one; with one it shows the coupon's
        // converted value followed by the coin unit.
        holder.couponCost.setText(mChooseCoupon == null ? "选择优惠券" : ReckonUtils.PriceConvert(mChooseCoupon.getValue()) + "币");
    }

    /**
     * Shared by dialogSet, buyCourseListener and the coupon listeners; mChooseCoupon is the coupon
     * sent with the purchase, and isChoose drives the selected state of the choice toggle.
     */
    private CouponBean mChooseCoupon = null;
    private boolean isChoose = false;
    View.OnClickListener buyCourseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.dialog_trade_buy_tip_close:
                    if (buyDialog != null) {
                        buyDialog.dismiss();
                    }
                    break;
                case R.id.dialog_trade_buy_tip_choice_view:
                    // The toggle clears or picks. When a coupon is active, a tap clears it and
                    // calls convertListener with false (isChoose was true), which sets isChoose to
                    // false and redraws. When none is active, it opens the coupon picker with the
                    // item price.
                    if (isChoose) {
                        mChooseCoupon = null;
                        if (convertListener != null) {
                            convertListener.Result(!isChoose);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("intent_extras_price", mServiceItem.getPrice());
                        openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE);
                    }
                    break;
                case R.id.course_buy_discount_choice_cost:
                    // 优惠券选择
                    Bundle bundle = new Bundle();
                    // Unlike the toggle, this always opens the picker, even when a coupon is
                    // already chosen; the result replaces that coupon.
                    bundle.putLong("intent_extras_price", mServiceItem.getPrice());
                    openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE);
                    break;
                case R.id.course_buy_event:
                    loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                    // Disables the pay button on the screen, not the dialog's button;
                    // pushBuyServiceFail re-enables it.
                    costSubmit.setEnabled(false);
                    // A null coupon id means buying without a coupon.
                    mPresenter.serviceBuy(mChooseCoupon != null ? mChooseCoupon.getId() : null, mServiceItem.getId(), paramsMap);
                    break;
            }
        }
    };

    /**
     * 绑定回调参数
     */
    NormalListener<CouponBean> couponChooseListener;
    /**
     * Raw type; buyCourseListener passes it a Boolean, matching the NormalListener<Boolean>
     * registered in convert.
     */
    NormalListener convertListener;

    /**
     * 设置优惠券参数
     */
    public void setCouponChooseListener(NormalListener<CouponBean> couponChooseListener) {
        // Overwritten each time a buy dialog's content is converted, so only the latest dialog
        // receives coupon results.
        this.couponChooseListener = couponChooseListener;
    }

    public void setConvertListener(NormalListener convertListener) {
        this.convertListener = convertListener;
    }

    /**
     * 优惠券选择请求码
     */
    public final static int RESULT_REQUEST_CODE = 3549;

    /**
     * 优惠券调度中心
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the coupon picker request is handled; a cancelled pick leaves
        // the current coupon choice unchanged.
        if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            // Reads the chosen coupon under the "intent_result_extras" key and hands it to
            // whichever listener the buy dialog registered.
            CouponBean mData = data.getParcelableExtra("intent_result_extras");
            if (couponChooseListener != null) {
                couponChooseListener.Result(mData);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_demand_order_editor;
    }
}
