/*
 * Shows the detail page of one service order, which comes in two kinds picked by a
 * ConsultOrdersCategory extra: an older OrderItem or a current OrderItem_Consult. The base
 * activity's hooks read the extras, bind views and start a load through the presenter. The
 * presenter's callbacks then fill the header, the progress bar, the item rows, the key-value annex
 * rows and, for current orders only, a contract panel. The category decides which cast, presenter
 * call, section labels and callback branch apply, so the category and the order object must match.
 * Teacher rows and the top-right button open a NIM chat with the teacher, and event-bus messages
 * either close the page or reload it.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.NodeBubbleSeekBar.BubbleSeekBar;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.module.resource.base.bean.ContractInput;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.handwriting.ContractEditActivity;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.mPresenter.ServiceOrderDetailPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceOrderDetailPresenterImpl;
import com.obtelor.wukong.mView.ServiceOrderDetailView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.session.SessionHelper;
import com.obtelor.wukong.orderState.ConsultOrdersCategory;
import com.obtelor.wukong.orderState.OrderConsumerConsultOrderState;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.weavey.loading.lib.LoadingLayout;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Acts both as the view for ServiceOrderDetailPresenter and as the place that turns its results
 * into UI, keeping the last loaded order and contract state in fields.
 */
public class ServiceOrderDetailActivity extends BaseActivity<ServiceOrderDetailPresenter> implements ServiceOrderDetailView {

    /**
     * Extra key for the ConsultOrdersCategory, read with getSerializableExtra in initBundle; every
     * switch on the category needs it to be non-null.
     */
    public final static String INTENT_EXTRA_ORDER_CATEGORY = "INTENT_EXTRA_ORDER_CATEGORY";
    /**
     * Extra key for the order, read with getParcelableExtra; its runtime class must be OrderItem
     * for ORDER_OLD and OrderItem_Consult for ORDER_CURRENT.
     */
    public final static String INTENT_EXTRA_ORDER = "intent_extra_order";
    private final static String TAG = "ServiceOrderDetailActiv";

    /**
     * store
     */
    private ConsultOrdersCategory ordersCategory;
    /**
     * The order passed in the intent, used only for its id and teacher; the freshly loaded consult
     * order is kept apart in currentOrderItem_Consult.
     */
    private FickleMultiItemEntity currentOrder;
    private LoadingDialog loadingDialog;
    /**
     * Subscription of the pending service-detail request, handed over by the presenter, so that
     * dismissing the loading dialog can cancel it.
     */
    private Disposable mDisposable;
    /**
     * Becomes true after the first successful service-detail response for a current order, so the
     * intro text is written only once.
     */
    private boolean isFrom;
    private ContractInput currentContractInput;
    /**
     * Consult order from the latest detail response; the contract click handler and
     * getContractSuccess read it, so it must be set before the contract request returns.
     */
    private OrderItem_Consult currentOrderItem_Consult;
    /**
     * Decides both the label of the contract button and whether a click opens the editor; it
     * starts at state_init in initData.
     */
    private ContractCheck currentContractCheck;

    /**
     * UI Group
     */
    private LoadingLayout loading_view;
    private BubbleSeekBar mServiceStep;
    private TextView currentTitle;
    private TextView orderNumber;
    private TextView currentOrderState;
    private TextView orderTime;
    private TextView itemTab_A;
    private TextView itemContent_A;
    private TextView itemTab_B;
    private TextView itemContent_B;
    private TextView itemTab_C;
    private TextView itemContent_C;
    private LinearLayout itemView_D;
    private TextView itemTab_D;
    private TextView itemContent_D;
    private TextView userIntro;//服务简介
    private LinearLayout serviceOrderAnnex;//服务附件

    private LinearLayout contract_view;
    private TextView contract_tab;
    private TextView contract_state;
    private LinearLayout contract_userinfo_view;
    private TextView contract_username;
    private TextView contract_userID;

    /**
     * widget group
     */
    private TextView confirmButton;//右上 去咨询

    /**
     * Starts the page for an older order; the caller must pass ORDER_OLD, since the category, not
     * the item's class, picks the casts used later.
     */
    public static void startOrderOld(Context context, ConsultOrdersCategory ordersCategory, OrderItem item) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceOrderDetailActivity.class);
        intent.putExtra(ServiceOrderDetailActivity.INTENT_EXTRA_ORDER_CATEGORY, ordersCategory);
        intent.putExtra(ServiceOrderDetailActivity.INTENT_EXTRA_ORDER, item);
        context.startActivity(intent);
    }

    /**
     * Starts the page for a current consult order; the caller must pass ORDER_CURRENT so the later
     * casts to OrderItem_Consult succeed.
     */
    public static void startOrderCurrent(Context context, ConsultOrdersCategory ordersCategory, OrderItem_Consult item_consult) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceOrderDetailActivity.class);
        intent.putExtra(ServiceOrderDetailActivity.INTENT_EXTRA_ORDER_CATEGORY, ordersCategory);
        intent.putExtra(ServiceOrderDetailActivity.INTENT_EXTRA_ORDER, item_consult);
        context.startActivity(intent);
    }

    /**
     * Turns on ImmersionBar's keyboard handling so the soft keyboard does not cover the content.
     */
    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected ServiceOrderDetailPresenter initInjector() {
        return new ServiceOrderDetailPresenterImpl();
    }

    /**
     * Reads both extras before any load; a missing category makes every later switch on it throw a
     * NullPointerException.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        ordersCategory = (ConsultOrdersCategory) getIntent().getSerializableExtra(ServiceOrderDetailActivity.INTENT_EXTRA_ORDER_CATEGORY);
        currentOrder = getIntent().getParcelableExtra(ServiceOrderDetailActivity.INTENT_EXTRA_ORDER);
    }

    /**
     * Resets the contract state, then closes this page whenever a teacher is selected elsewhere;
     * the observer is tied to this activity's lifecycle.
     */
    @Override
    protected void initData() {
        super.initData();
        currentContractCheck = ContractCheck.state_init;
        //选择老师后关闭当前页
        LiveEventBus.get("MAIN_INTERACT_ORDER_SELECT_TEACHER", String.class).observe(ServiceOrderDetailActivity.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String event) {
                Log.i(TAG, "LiveEventBus" + "onChanged: MAIN_INTERACT_ORDER_SELECT_TEACHER ");
                ServiceOrderDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order_detail;
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        loading_view = findViewById(R.id.service_order_detail_loading_view);
        mServiceStep = findViewById(R.id.service_order_detail_service_step);
        currentTitle = findViewById(R.id.service_order_detail_order_title);
        orderNumber = findViewById(R.id.service_order_detail_order_number);
        currentOrderState = findViewById(R.id.service_order_detail_state);
        orderTime = findViewById(R.id.service_order_detail_time);

        itemTab_A = findViewById(R.id.service_order_detail_item_a_tab);
        itemContent_A = findViewById(R.id.service_order_detail_item_a_content);
        itemTab_B = findViewById(R.id.service_order_detail_item_b_tab);
        itemContent_B = findViewById(R.id.service_order_detail_item_b_content);
        itemTab_C = findViewById(R.id.service_order_detail_item_c_tab);
        itemContent_C = findViewById(R.id.service_order_detail_item_c_content);
        itemView_D = findViewById(R.id.service_order_detail_item_d_view);
        itemTab_D = findViewById(R.id.service_order_detail_item_d_tab);
        itemContent_D = findViewById(R.id.service_order_detail_item_d_content);

        userIntro = findViewById(R.id.service_order_detail_order_intro);
        serviceOrderAnnex = findViewById(R.id.service_order_detail_order_annex);

        // Contract views are bound here too, since their click handler reads the state set later
        // by getContractSuccess.
        initContractView();
    }

    private void initContractView() {
        contract_view = findViewById(R.id.service_order_detail_item_contract_view);
        contract_tab = findViewById(R.id.service_order_detail_item_contract_tab);
        contract_state = findViewById(R.id.service_order_detail_item_contract_state);
        contract_userinfo_view = findViewById(R.id.service_order_detail_item_contract_userinfo_view);
        contract_username = findViewById(R.id.service_order_detail_item_contract_username);
        contract_userID = findViewById(R.id.service_order_detail_item_contract_userID);
        contract_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consult order is only set after a successful detail load, so a click before
                // that shows an error toast instead.
                if (null == currentOrderItem_Consult) {
                    showToast("内容错误");
                    return;
                }
                UserBaseDetail userBaseDetail = currentOrderItem_Consult.getTeacher();
                // A teacher record whose id is zero or negative counts as no teacher chosen, and
                // the contract cannot be written yet.
                if (null != userBaseDetail && null != userBaseDetail.getId() && 0 >= userBaseDetail.getId()) {
                    showToast("请先选择为你服务的老师！");
                    return;
                }
                // Only the edit and reject states open the contract editor; in init, examine and
                // show a click does nothing.
                switch (currentContractCheck) {
                    case state_edit:
                    case state_reject:
                        // Builds a new ContractInput from the loaded order's id, create time,
                        // service id, product and order number, plus the teacher id, for the
                        // editor screen.
                        ContractInput input = new ContractInput(String.valueOf(currentOrderItem_Consult.getId()), currentOrderItem_Consult.getCreateTime(),String.valueOf(currentOrderItem_Consult.getServiceId())
                                , currentOrderItem_Consult.getConsultProduct(), currentOrderItem_Consult.getOrderNo());
                        input.setTeacher_id(String.valueOf(currentOrderItem_Consult.getTeacher().getId()));
                        ContractEditActivity.start(ServiceOrderDetailActivity.this, input);
                        break;
                }
            }
        });
    }

    /**
     * Wires the back arrow to finish and the top-right consult button to a chat with the order's
     * teacher.
     */
    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton = findViewById(R.id.bar_custom_right_text_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到聊天界面
                String teacherAccid = null;
                // Each category keeps the teacher id in a different place: the consult order's
                // teacher object or the old order's teacherId. An id of zero or less leaves
                // teacherAccid null.
                switch (ordersCategory) {
                    case ORDER_CURRENT:
                        UserBaseDetail userBaseDetail = ((OrderItem_Consult) currentOrder).getTeacher();
                        if (null != userBaseDetail && null != userBaseDetail.getId() && 0 < userBaseDetail.getId()) {
                            teacherAccid = String.valueOf(userBaseDetail.getId());
                        }
                        break;
                    case ORDER_OLD:
                        Long id = ((OrderItem) currentOrder).getTeacherId();
                        if (null != id && 0 < id) {
                            teacherAccid = String.valueOf(id);
                        }
                        break;
                }
                // Both a missing teacher and an id of zero or less end here with a toast instead
                // of opening a chat.
                if (StringUtils.isNullOrEmpty(teacherAccid)) {
                    showToast("已没有这个老师了");
                    return;
                }
                // The teacher id is used directly as the NIM account. A friend gets a chat at
                // once; anyone else is added first, and doAddFriend opens the chat on success.
                if (NIMClient.getService(FriendService.class).isMyFriend(teacherAccid)) {
                    SessionHelper.startP2PSession(ServiceOrderDetailActivity.this, teacherAccid);
                } else {
                    doAddFriend(teacherAccid, null, true);
                }
            }
        });
    }

    /**
     * Fills the page for an older order. It maps the status to a step of the progress bar, sets
     * header and item texts, chooses between a chat link and a teacher-selection link, and
     * rebuilds the annex rows.
     */
    private void orderSetting(OrderItem orderItem) {
        int progress = 0;
        // Status value mapping, for example: "init" gives step 0; "rejectEdit", "ing" or
        // "evaluate" give step 1; any other value gives step 2. A null status leaves step 0 and
        // the state text unchanged.
        if (orderItem.getStatus() != null) {
            CommonStateMark commonStateMark = orderItem.getStatus();
            if ("init".equals(commonStateMark.getValue())) {
                progress = 0;
            } else if ("rejectEdit".equals(commonStateMark.getValue()) || "ing".equals(commonStateMark.getValue()) || "evaluate".equals(commonStateMark.getValue())) {
                progress = 1;
            } else {
                progress = 2;
            }
        }
        mServiceStep.setProgress(progress);
        // Passes the label and the order number to the splicing_string format resource.
        orderNumber.setText(getString(R.string.splicing_string, "订单号", String.valueOf(orderItem.getNumber())));
        if (orderItem.getStatus() != null) {
            currentOrderState.setText(orderItem.getStatus().getText());
        }
        orderTime.setText(TimeUtils.timestamp_YMDmmdd(orderItem.getCreateTime()));
        itemContent_A.setText(orderItem.getServiceName());
        // A teacher counts as assigned here when the id is non-null and non-zero and the name is
        // not empty. Only then is the consult button enabled and the teacher name made a chat
        // link.
        if (null != orderItem.getTeacherId() && 0 != orderItem.getTeacherId() && !StringUtils.isNullString(orderItem.getTeacherName())) {
            confirmButton.setEnabled(true);
            confirmButton.setText(R.string.consultation);
            confirmButton.setVisibility(View.VISIBLE);
            itemContent_B.setText(orderItem.getTeacherName());
            itemContent_B.setTextColor(Color.parseColor("#333333"));
            itemContent_B.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String teacherAccid = String.valueOf(orderItem.getTeacherId());
                    if (NIMClient.getService(FriendService.class).isMyFriend(teacherAccid)) {
                        SessionHelper.startP2PSession(ServiceOrderDetailActivity.this, teacherAccid);
                    } else {
                        doAddFriend(teacherAccid, null, true);
                    }
                }
            });
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText(R.string.consultation);
            confirmButton.setVisibility(View.VISIBLE);
            itemContent_B.setText("选择老师");
            itemContent_B.setTextColor(Color.parseColor("#ff9700"));
            itemContent_B.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog is created once and reused on later clicks.
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog.newInstance();
                    }
                    // Dismissing the dialog, whether by the user or by a response callback,
                    // disposes the pending request if it is still running.
                    loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                        @Override
                        public void dismiss() {
                            if (null != mDisposable) {
                                if (!mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                }
                            }
                        }
                    });
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                    // For older orders the response opens ServiceChoiceActivity through
                    // getServiceDemandInfoSuccess.
                    mPresenter.getServiceDetail(orderItem);
                }
            });
        }
        // The price goes through ReckonUtils.PriceConvert with the unit text appended.
        itemContent_C.setText(ReckonUtils.PriceConvert(orderItem.getPrice(), "币"));
        userIntro.setText(orderItem.getServiceIntro());
        // Clearing first keeps reloads, from the retry button or the event bus, from stacking
        // duplicate annex rows.
        serviceOrderAnnex.removeAllViews();
        if (orderItem.getExtra() != null) {
            // Each key-value pair of the order's extra data becomes one row, in the map's own
            // iteration order.
            Map<String, String> map = orderItem.getExtra().getValues();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                serviceOrderAnnex.addView(parameterInput(entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Inflates one annex row showing "key：  value", for example key "size" and value "L" give
     * "size：  L".
     */
    private View parameterInput(String key, String value) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_service_order_detail_order_annex, null);
        // The inflate call has no parent, so the root's XML layout params are dropped; a fixed
        // 44dp height is set here instead.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 44)));
        TextView item = view.findViewById(R.id.service_order_detail_order_annex_item);
        item.setText(key + "：  " + value);
        return view;
    }

    /**
     * Fills the page for a current consult order. It relabels the item rows, shows the fourth row,
     * maps the order status to a progress step and sets the teacher link and the amount.
     */
    private void orderConsultSetting(OrderItem_Consult item) {
        itemTab_A.setText("咨询产品");
        itemTab_B.setText("消费金额");
        itemTab_C.setText("选择老师");
        itemView_D.setVisibility(View.VISIBLE);
        itemTab_D.setText("订单状态");
        int progress = 0;
        // The status string must match an OrderConsumerConsultOrderState constant name exactly,
        // for example "SERVING" gives step 1 with row D "正在服务". Any value that is not a constant
        // name throws here.
        String OrderStateString = item.getOrderStatus();
        if (!StringUtils.isNullOrEmpty(OrderStateString)) {
            try {
                OrderConsumerConsultOrderState orderState = OrderConsumerConsultOrderState.valueOf(OrderStateString);
                currentOrderState.setText(orderState.getState());
                switch (orderState) {
                    case TO_BE_SERVE:
                        progress = 0;
                        itemContent_D.setText("正在服务");
                        break;
                    case SERVING:
                    case AFTER_SALES:
                        progress = 1;
                        itemContent_D.setText("正在服务");
                        break;
                    case CANCEL:
                    case REFUND:
                    // Cancel, refund and end of service all show step 2, with the state's alias in
                    // row D.
                    case END_OF_SERVICE:
                        progress = 2;
                        itemContent_D.setText(orderState.getAlias());
                        break;
                }
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
        }
        mServiceStep.setProgress(progress);
        orderNumber.setText(getString(R.string.splicing_string, "订单号", String.valueOf(item.getOrderNo())));
        orderTime.setText(TimeUtils.timestamp_YMDmmdd(item.getOrderTime()));
        itemContent_A.setText(item.getConsultProduct());
        UserBaseDetail userBaseDetail = item.getTeacher();

        // Here only a positive id counts as an assigned teacher; an id of zero or less falls to
        // the selection prompt.
        if (null != userBaseDetail && null != userBaseDetail.getId() && 0 < userBaseDetail.getId()) {
            confirmButton.setEnabled(true);
            confirmButton.setText(R.string.consultation);
            confirmButton.setVisibility(View.VISIBLE);
            itemContent_C.setText(userBaseDetail.getName());
            itemContent_C.setTextColor(Color.parseColor("#333333"));
            itemContent_C.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String teacherAccid = String.valueOf(userBaseDetail.getId());
                    if (NIMClient.getService(FriendService.class).isMyFriend(teacherAccid)) {
                        SessionHelper.startP2PSession(ServiceOrderDetailActivity.this, teacherAccid);
                    } else {
                        doAddFriend(teacherAccid, null, true);
                    }
                }
            });
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText(R.string.consultation);
            confirmButton.setVisibility(View.VISIBLE);
            itemContent_C.setText("选择老师");
            itemContent_C.setTextColor(Color.parseColor("#ff9700"));
            itemContent_C.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog.newInstance();
                    }
                    loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                        @Override
                        public void dismiss() {
                            if (null != mDisposable) {
                                if (!mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                }
                            }
                        }
                    });
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                    // For current orders the response reaches getServiceDemandInfoSuccess, which
                    // writes the intro only if it has not been written yet.
                    mPresenter.getServiceDetail(item);
                }
            });
        }
        // In the consult layout row B holds the amount and row C the teacher, the reverse of the
        // older-order layout.
        itemContent_B.setText(ReckonUtils.PriceConvert(item.getAmount(), "币"));
    }

    /**
     * Any contract-request event reloads the whole order detail; the event's payload is not used.
     */
    @Override
    protected void receiveLiveEventBus() {
        super.receiveLiveEventBus();
        LiveEventBus.get("CHAT_CHECK_CONTRACT_INPUT_REQUEST", ContractInput.class).observe(ServiceOrderDetailActivity.this, new Observer<ContractInput>() {
            @Override
            public void onChanged(@Nullable ContractInput event) {
                //执行请求，拿到合同
                initLoading();
            }
        });
    }

    /**
     * Shows the loading state and starts the first load. A retry from the error view resets the
     * status and loads again.
     */
    @Override
    protected void bindEvent() {
        super.bindEvent();

        loading_view.setStatus(LoadingLayout.Loading);
        loading_view.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loading_view.setStatus(LoadingLayout.Loading);
                initLoading();
            }
        });
        // Labels the progress bar's three sections 0, 1 and 2, matching the step values set in
        // orderSetting and orderConsultSetting; the text depends on the category.
        mServiceStep.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @NonNull
            @Override
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                // The array is cleared so that only the three category labels remain.
                array.clear();
                switch (ordersCategory) {
                    case ORDER_CURRENT:
                        array.put(0, "待服务");
                        array.put(1, "正在服务");
                        array.put(2, "已完成");
                        break;
                    case ORDER_OLD:
                        array.put(0, "已付款");
                        array.put(1, "服务中");
                        array.put(2, "已完成");
                        break;
                }
                return array;
            }
        });
        initLoading();
    }

    /**
     * 获取工单详情
     */
    private void initLoading() {
        // Asks the presenter for details by order id; the cast and the presenter call depend on
        // the category, so a mismatched intent extra fails here.
        switch (ordersCategory) {
            case ORDER_CURRENT:
                OrderItem_Consult item_consult = (OrderItem_Consult) currentOrder;
                mPresenter.consumerConsultDetail(item_consult.getId());
                break;
            case ORDER_OLD:
                OrderItem orderItem = (OrderItem) currentOrder;
                mPresenter.getServiceOrderDetails(orderItem.getId());
                break;
        }
    }

    /**
     * Keeps the handle of the service-detail request for the loading dialog's dismiss listener.
     */
    @Override
    public void getServiceDemandInfoDisposable(Disposable disposable) {
        mDisposable = disposable;
    }

    @Override
    public void getServiceOrderDetailsDisposable(Disposable disposable) {

    }

    /**
     * Marks the load as successful, then takes the branch that matches the result's runtime class.
     */
    @Override
    public void getServiceOrderDetailsSuccess(FickleMultiItemEntity result) {
        loading_view.setStatus(LoadingLayout.Success);
        if (result instanceof OrderItem) {
            OrderItem orderItem = (OrderItem) result;
            orderSetting(orderItem);
        } else if (result instanceof OrderItem_Consult) {
            // Stored before the contract request is sent, because getContractSuccess reads this
            // order when it fills the contract.
            currentOrderItem_Consult = (OrderItem_Consult) result;
            orderConsultSetting(currentOrderItem_Consult);
            UserBaseDetail userBaseDetail = currentOrderItem_Consult.getTeacher();
            // The contract is fetched only when a teacher with a positive id is assigned. The
            // service detail is always fetched afterwards to fill the intro.
            if (null != userBaseDetail && null != userBaseDetail.getId() && 0 < userBaseDetail.getId()) {
                //获取合同
                mPresenter.contractFindByRelOrderId(String.valueOf(currentOrderItem_Consult.getId()));
            }
            //获取服务简介
            mPresenter.getServiceDetail(currentOrderItem_Consult);
        }
    }

    @Override
    public void getServiceOrderDetailsFail(String result) {
        // Shows the message and switches the loading layout to its error view, whose retry calls
        // initLoading again.
        showToast(result);
        loading_view.setStatus(LoadingLayout.Error);
    }

    /**
     * 获取服务详情
     */
    @Override
    public void getServiceDemandInfoSuccess(ServiceItem item, FickleMultiItemEntity entity) {
        // Closes the dialog first if it exists, which through its dismiss listener also disposes
        // the stored request handle.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // A missing item or item id stops here with a toast.
        if (item == null || null == item.getId()){
            showToast("内容参数非法");
            return;
        }
        switch (ordersCategory) {
            case ORDER_CURRENT:
                // Only the first response for a current order sets the intro; later ones, such as
                // from the teacher-selection click, only close the dialog.
                if (!isFrom) {
                    isFrom = true;
                    userIntro.setText(item.getIntro());
                }
                break;
            case ORDER_OLD:
                // For older orders the service and the old order go to the teacher-selection
                // screen.
                ServiceChoiceActivity.startResetTeacherOld(ServiceOrderDetailActivity.this, ordersCategory, item, (OrderItem) entity);
                break;
        }
    }

    @Override
    public void getServiceDemandInfoFail(String result) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        showToast(result);
    }

    /**
     * Shows the contract panel for current orders and sets its state from the fetched contract;
     * older orders hide the panel.
     */
    @Override
    public void getContractSuccess(ContractInput input) {
        switch (ordersCategory) {
            case ORDER_CURRENT:
                contract_view.setVisibility(View.VISIBLE);
                // No contract yet means the user can submit one, so the button reads as submit.
                if (null == input) {
                    currentContractCheck = ContractCheck.state_edit;
                } else {
                    currentContractInput = input;
                    // Copies the order's identity and teacher id into the fetched contract; the
                    // teacher id becomes an empty string when there is no teacher.
                    currentContractInput.setBase(String.valueOf(currentOrderItem_Consult.getId()), currentOrderItem_Consult.getCreateTime(), String.valueOf(currentOrderItem_Consult.getServiceId()), currentOrderItem_Consult.getConsultProduct(), currentOrderItem_Consult.getOrderNo(),
                            null != currentOrderItem_Consult.getTeacher() ? String.valueOf(currentOrderItem_Consult.getTeacher().getId()) : "");
                    // Maps the status: empty gives edit, "AUDITING" gives examine, "PASSED" gives
                    // show and "REJECT" gives reject. Any other non-empty value keeps the previous
                    // state, which is state_init with an empty title on first load.
                    String status = input.getStatus();
                    if (StringUtils.isNullOrEmpty(status)) {
                        currentContractCheck = ContractCheck.state_edit;
                        contract_userinfo_view.setVisibility(View.GONE);
                    } else if (status.equals("AUDITING")) {
                        currentContractCheck = ContractCheck.state_examine;
                        setContractUser(input);
                    } else if (status.equals("PASSED")) {
                        currentContractCheck = ContractCheck.state_show;
                        setContractUser(input);
                    } else if (status.equals("REJECT")) {
                        currentContractCheck = ContractCheck.state_reject;
                        setContractUser(input);
                    }
                    // The tab label is replaced only when the contract carries a non-empty type
                    // text.
                    if (!StringUtils.isNullOrEmpty(input.getTypeText())) {
                        contract_tab.setText(input.getTypeText());
                    }
                }

                // The button text always follows the state chosen above.
                contract_state.setText(currentContractCheck.getTitle());
                break;
            case ORDER_OLD:
                contract_view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the contract holder's real name and id number in the contract panel.
     */
    private void setContractUser(ContractInput input){
        contract_userinfo_view.setVisibility(View.VISIBLE);
        contract_username.setText(input.getRealName());
        contract_userID.setText(input.getIdNumber());
    }


    @Override
    public void getContractFail(String result) {

    }

    /**
     * Contract states, each holding the label shown on the contract button.
     */
    private enum ContractCheck {
        state_init(""),
        state_edit("提交合同"),
        state_examine("审核中"),
        state_show("查看合同"),
        state_reject("被驳回，请重新提交"),
        ;
        ContractCheck(String title) {
            this.title = title;
        }

        private String title;

        public String getTitle() {
            return title;
        }
    }


    /**
     * 添加好友，成功后进入聊天界面
     */
    private void doAddFriend(final String account, String msg, boolean isDirectlyAdd) {
        // Stops with a toast when there is no network, or when the account equals the logged-in
        // one from DemoCache.
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        } else if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            ToastHelper.showToast(this, "不能加自己为好友");
            return;
        }

        // Every caller in this class passes true with a null message, so the friend is added
        // directly without a verification request.
        VerifyType verifyType = isDirectlyAdd ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, msg)).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // A successful add goes straight into a peer-to-peer chat with the new friend.
                SessionHelper.startP2PSession(ServiceOrderDetailActivity.this, account);
            }

            @Override
            public void onFailed(int code) {
                // Failure code 408 shows the network-unavailable message; any other code is shown
                // raw in the toast.
                if (code == 408) {
                    ToastHelper.showToast(ServiceOrderDetailActivity.this, R.string.network_is_not_available);
                } else {
                    ToastHelper.showToast(ServiceOrderDetailActivity.this, "on failed:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(ServiceOrderDetailActivity.this, "on exception:" + exception);
            }
        });
    }

}
