/*
 * Runs a wallet top-up screen. The presenter loads the balance, an intro text and a list of
 * recharge items, and the user either picks an item or types a whole-yuan amount. A bottom sheet
 * then offers WeChat Pay, Alipay or the entity recharge path, which goes through a
 * customer-service chat. The amount to pay lives in currentRechargeIten, and item clicks, text
 * edits and focus changes all overwrite it, so the last of these decides what is paid. The pay
 * button asks the presenter for an order, and the presenter answers through the WealthRechargeView
 * callbacks below, which send the WeChat request, open the Alipay redirect or open a chat. A
 * balance-change event on LiveEventBus refreshes the balance and closes the sheet.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.text.CustomTextWatcher;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.bean.IntroduceBean;
import com.obtelor.wukong.bean.PaymentOrder;
import com.obtelor.wukong.bean.PaymentOrderAlipay;
import com.obtelor.wukong.bean.PaymentOrderSign;
import com.obtelor.wukong.bean.RechargeIten;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.fragment.im.ChatUtil;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.WealthRechargePresenter;
import com.obtelor.wukong.mPresenter.impl.WealthRechargePresenterImpl;
import com.obtelor.wukong.mView.WealthRechargeView;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weavey.loading.lib.LoadingLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements WealthRechargeView so the presenter can call back with results, and
 * CustomDialogConvert so the shared CustomDialog can ask this activity to fill in the payment
 * sheet's layout.
 */
public class WealthRechargeActivity extends BaseActivity<WealthRechargePresenter> implements WealthRechargeView,
        CustomDialogConvert {

    private TextView mine_surplus;
    public static final String SERVER_HOST = "alipays://platformapi/startapp?";

    private LoadingLayout mLoadingLayout;
    private RechargeAdapters mRechargeAdapters;
    private RecyclerView mRecyclerView;

    private EditText wealthRechargeInput;
    private TextView wealth_recharge_intro;

    /**
     * With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the task is reused instead
     * of a second one being stacked on it.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WealthRechargeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * keyboardEnable lets ImmersionBar adjust the layout when the soft keyboard opens, so the
     * amount field is not covered.
     */
    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        ImmersionBar.with(this).keyboardEnable(true)
                .init();
    }

    @Override
    protected WealthRechargePresenter initInjector() {
        return new WealthRechargePresenterImpl();
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
    }

    /**
     * Resets the selection state before any view exists: no item, no selected row (-1), no payment
     * method and the agreement unticked. The event listener is registered here, once per activity
     * instance.
     */
    @Override
    protected void initData() {
        super.initData();
        refreshLoading = RefreshLoading.Init;
        pager = 0;
        currentRechargeIten = null;
        adapterPosition = -1;

        rechargeMode = RechargeMode.init;
        isChoiceTreaty = false;

        initEventListener();
    }


    /**
     * The observer is bound to this activity's lifecycle, so it stops when the activity is
     * destroyed. On a balance-change event it fetches the balance again and closes the payment
     * sheet if one was created.
     */
    private void initEventListener() {
        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String msg) {
                        if (null != mPresenter) {
                            mPresenter.getWealthInfo();
                        }

                        if (rechangeDialog != null) rechangeDialog.dismiss();
                    }
                });
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();

        mLoadingLayout = findViewById(R.id.recharge_loading);
        // Starts in the loading state; getWealthRechargSuccess or getWealthRechargFail later
        // switches it to success or error.
        mLoadingLayout.setStatus(LoadingLayout.Loading);

        mine_surplus = findViewById(R.id.mine_surplus);

        mRecyclerView = findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_v12));
        mRecyclerView.addItemDecoration(itemDecoration);

        mRechargeAdapters = new RechargeAdapters(R.layout.view_wealth_recharge_item);
        mRechargeAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mRechargeAdapters);
        // Single selection is kept by hand. The item at the previous adapterPosition is unflagged
        // and redrawn, then the tapped item is flagged, redrawn and stored as currentRechargeIten.
        // Example: tapping row 2 while row 0 is selected redraws both rows and sets
        // adapterPosition to 2.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // adapterPosition is -1 until the first tap, so there is nothing to clear on the
                // first selection.
                if (adapterPosition >= 0) {
                    mRechargeAdapters.getItem(adapterPosition).setSelect(false);
                    mRechargeAdapters.notifyItemChanged(adapterPosition);
                }

                adapterPosition = position;
                currentRechargeIten = mRechargeAdapters.getItem(position);
                mRechargeAdapters.getItem(position).setSelect(true);
                mRechargeAdapters.notifyItemChanged(position);
            }
        });

        wealthRechargeInput = findViewById(R.id.wealth_recharge_input);
        wealth_recharge_intro = findViewById(R.id.wealth_recharge_intro);

        // Turns the typed text into a price in cents on a fresh RechargeIten with no id. Example:
        // "50" becomes price 5000. Empty or unparsable text sets the item to null, so submitting
        // then shows the "choose an amount" toast.
        wealthRechargeInput.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (StringUtils.isNull(input)) {
                    currentRechargeIten = null;
                } else {
                    try {
                        int mInput = Integer.parseInt(input);
                        // Integer.MAX_VALUE / 100 is 21474836, so any larger value is rejected
                        // before the multiplication by 100 can overflow int.
                        if (mInput > Integer.MAX_VALUE / 100) throw new NumberFormatException(input);
                        currentRechargeIten = new RechargeIten();
                        currentRechargeIten.setPrice(mInput * 100);
                    } catch (NumberFormatException e) {
                        currentRechargeIten = null;
                    }
                }
            }
        });

        // Runs the same parse as the text watcher whenever the field gains or loses focus. With
        // empty text this sets currentRechargeIten to null even if an item row was tapped before.
        wealthRechargeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String input = wealthRechargeInput.getText().toString();
                if (StringUtils.isNull(input)) {
                    currentRechargeIten = null;
                } else {
                    try {
                        int mInput = Integer.parseInt(input);
                        if (mInput > Integer.MAX_VALUE / 100) throw new NumberFormatException(input);
                        currentRechargeIten = new RechargeIten();
                        currentRechargeIten.setPrice(mInput * 100);
                    } catch (NumberFormatException e) {
                        currentRechargeIten = null;
                    }
                }
            }
        });

        findViewById(R.id.ewalth_recharg_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SingleClickUtil filters rapid repeat taps, so one tap opens the sheet at most
                // once.
                if (!SingleClickUtil.isSingleClick(v))
                    return;

                rechangSubmit(v);
            }
        });
    }

    /**
     * Checks run in order. An empty item list shows the maintenance toast, a missing amount shows
     * the prompt to choose one, and only then is the sheet shown. The dialog is built once and
     * reused, and its layout is filled in through convert.
     */
    private void rechangSubmit(View v) {
        if (mRechargeAdapters.getData().isEmpty()) {
            showToast("数据维护中...");
            return;
        }

        if (null == currentRechargeIten) {
            showToast("请选择充值面额!");
            return;
        }

        if (null == rechangeDialog) {
            rechangeDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.recharge,
                    1f, R.layout.layout_recharge_mode_view, this::convert);
        }

        rechangeDialog.setGravity(Gravity.BOTTOM);
        rechangeDialog.show(getSupportFragmentManager(), CustomDialogLabel.recharge.getLabel());
    }

    /**
     * These three fields outlive the sheet. Closing and reopening it keeps the chosen method and
     * the agreement tick from before.
     */
    private RechargeMode rechargeMode = RechargeMode.init;
    private CustomDialog rechangeDialog;
    private boolean isChoiceTreaty = false;

    /**
     * Callback from CustomDialog when it inflates its layout. Only the recharge label is handled,
     * and other labels leave the view as inflated.
     */
    @Override
    public void convert(CustomDialogLabel label, String tag, View view) {
        switch (label) {
            case recharge:
                initChangeView(view);
                break;
        }
    }

    /**
     * Runs each time the sheet's view is built. currentRechargeIten must be non-null here, which
     * rechangSubmit checks before showing the sheet.
     */
    private void initChangeView(View mView) {
        ImageView rechange_close = mView.findViewById(R.id.rechange_close);
        TextView rechange_denomination = mView.findViewById(R.id.rechange_denomination);

        ConstraintLayout wechat_pay_view = mView.findViewById(R.id.wechat_pay_view);
        ImageView wechat_pay_state = mView.findViewById(R.id.wechat_pay_state);

        ConstraintLayout alipay_pay_view = mView.findViewById(R.id.alipay_pay_view);
        ImageView alipay_pay_state = mView.findViewById(R.id.alipay_pay_state);

        ConstraintLayout recharge_entity_view = mView.findViewById(R.id.recharge_entity_view);
        ImageView recharge_entity_state = mView.findViewById(R.id.recharge_entity_state);

        ImageView recharge_treaty_choice = mView.findViewById(R.id.recharge_treaty_choice);
        TextView recharge_treaty = mView.findViewById(R.id.recharge_treaty);
        TextView recharge_pay = mView.findViewById(R.id.rechange_pay);

        List<TextTypeSpan> spanList = new LinkedList<>();
        spanList.add(new TextTypeSpan("充值金额   ", "#333333"));
        // The amount line is formatted from currentRechargeIten's price by
        // ReckonUtils.PriceConvertCut with the yuan suffix, so a typed "50" (price 5000) is
        // formatted from 5000.
        spanList.add(new TextTypeSpan(ReckonUtils.PriceConvertCut(currentRechargeIten.getPrice(), "元"),
                "#333333", true));

        SpanUtil.SpanDiversity(rechange_denomination, spanList);

        // initPayMode marks its first argument selected, so this call shows the WeChat row as
        // selected whatever rechargeMode currently holds.
        initPayMode(wechat_pay_state, alipay_pay_state, recharge_entity_state);
        recharge_treaty_choice.setSelected(isChoiceTreaty);
        // The pay button stays disabled until the agreement box is ticked, so the rechange_pay
        // case below is only reachable after that.
        recharge_pay.setEnabled(isChoiceTreaty);

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rechange_close:
                        if (rechangeDialog != null)
                            rechangeDialog.dismiss();
                        break;
                    // Each method row stores the mode and moves the selected mark onto its own
                    // state icon, passing the other two icons to be cleared.
                    case R.id.wechat_pay_view:
                        rechargeMode = RechargeMode.wechat;
                        initPayMode(wechat_pay_state, alipay_pay_state, recharge_entity_state);
                        break;
                    case R.id.alipay_pay_view:
                        rechargeMode = RechargeMode.alipay;
                        initPayMode(alipay_pay_state, wechat_pay_state, recharge_entity_state);
                        break;
                    case R.id.recharge_entity_view:
                        rechargeMode = RechargeMode.entity_recharge;
                        initPayMode(recharge_entity_state, wechat_pay_state, alipay_pay_state);
                        break;
                    // Toggles the agreement flag and keeps the checkbox and the pay button in step
                    // with it.
                    case R.id.recharge_treaty_choice:
                        isChoiceTreaty = !isChoiceTreaty;
                        recharge_treaty_choice.setSelected(isChoiceTreaty);
                        recharge_pay.setEnabled(isChoiceTreaty);
                        break;
                    // Opens the payment agreement page in WebDialogActivity. The URL is built by
                    // RequestUrlManager from the relative API path.
                    case R.id.recharge_treaty:
                        Bundle mBundle = new Bundle();
                        mBundle.putString("TREATY_WEB_URL",
                                RequestUrlManager.urlSplicing("/api/v1/setting/paymentAgreement"));
                        openActivity(WebDialogActivity.class, mBundle);
                        break;
                    case R.id.rechange_pay:
                        // Guards against double taps so only one order request is sent per press.
                        if (!SingleClickUtil.isSingleClick(v))
                            return;

                        switch (rechargeMode) {
                            case wechat:
                                // The API object is kept in wxapi because getRechargeableOrder
                                // later uses the same instance to register the app and send the
                                // pay request.
                                wxapi = WXAPIFactory.createWXAPI(WealthRechargeActivity.this, "YOUR_WECHAT_APP_ID");
                                if (!wxapi.isWXAppInstalled()) {
                                    showToast("未安装微信客服端，请安装后再试...");
                                    return;
                                }

                                // Rejects WeChat clients whose supported API level is below the
                                // SDK's PAY_SUPPORTED_SDK_INT, before any order is requested.
                                if (wxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                                    showToast("微信客服端版本低，请升级后后再试...");
                                    return;
                                }

                                // The loading dialog is created once and shown on each attempt.
                                // getRechargeableOrder or getRechargeableOrderFail dismisses it.
                                if (null == payDialog)
                                    payDialog = LoadingDialog.newInstance(false, "支付中...");

                                payDialog.show(getSupportFragmentManager(), "recharge");
                                // A typed amount has no card id, so its price goes as the money.
                                mPresenter.getWealthRechargeableOrder(rechargeMode, currentRechargeIten.getId(),
                                        null == currentRechargeIten.getId() ? String.valueOf(currentRechargeIten.getPrice()) : null,
                                        WealthRelation.PayType.wxpay, null);
                                break;
                            case alipay:
                                // Alipay has its own loading dialog, which
                                // getRechargeableOrderAlipay or getRechargeableOrderFail
                                // dismisses.
                                if (null == payDialogAlipay)
                                    payDialogAlipay = LoadingDialog.newInstance(false, "支付中...");

                                payDialogAlipay.show(getSupportFragmentManager(), "recharge_alipay");

                                // A typed amount has no card id, so its price goes as the money.
                                mPresenter.getWealthRechargeableOrder(rechargeMode, currentRechargeIten.getId(),
                                        null == currentRechargeIten.getId() ? String.valueOf(currentRechargeIten.getPrice()) : null,
                                        WealthRelation.PayType.alipay, null);
                                break;
                            case entity_recharge:
                                // Does not create an order. The presenter looks up the user's
                                // customer service and answers through
                                // checkMyCustomerServiceSuccess.
                                mPresenter.checkMyCustomerService();
                                break;
                            // init means no method row has been tapped since initData, which can
                            // happen even though the WeChat row is drawn as selected.
                            case init:
                                showToast("请选择支付方式后再试...");
                                break;
                            default:
                                showToast("充值正在维护中...");
                                break;
                        }

                        break;
                }
            }
        };

        rechange_close.setOnClickListener(mOnClickListener);
        wechat_pay_view.setOnClickListener(mOnClickListener);
        alipay_pay_view.setOnClickListener(mOnClickListener);
        recharge_entity_view.setOnClickListener(mOnClickListener);
        recharge_treaty_choice.setOnClickListener(mOnClickListener);
        recharge_treaty.setOnClickListener(mOnClickListener);
        recharge_pay.setOnClickListener(mOnClickListener);
    }

    /**
     * Marks view as selected and clears vOne and vTwo, so exactly one of the three method icons is
     * shown selected.
     */
    private void initPayMode(ImageView view, ImageView vOne, ImageView vTwo) {
        view.setSelected(true);
        vOne.setSelected(false);
        vTwo.setSelected(false);
    }


    private TextView currentTitle;

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title view comes from the shared bar layout and is labeled with the recharge title.
        currentTitle = findViewById(R.id.group_title_16_inset15_name);
        currentTitle.setText("充值");
    }

    /**
     * Page index for the item list. Nothing in this class moves it off 0, so every load in
     * initAdapterState replaces the adapter's data.
     */
    private int pager = 0;

    private void initLoading() {
        mPresenter.getWealthRechargeableCardList(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wealth_recharge;
    }

    /**
     * Shows the cached balance from AccountHolder at once, or "0.00" if none is cached, then asks
     * the presenter for the item list, fresh balance info and the intro text.
     */
    @Override
    protected void bindEvent() {
        super.bindEvent();

        AccountSurplus accountSurplus = AccountHolder.readUserSurplus();
        if (null != accountSurplus) {
            mine_surplus.setText(ReckonUtils.PriceConvert(accountSurplus.getMoney()));
        } else {
            mine_surplus.setText("0.00");
        }

        mPresenter.getWealthRechargeableCardList(pager);
        mPresenter.getWealthInfo();
        mPresenter.getNewTypes();
    }

    private RefreshLoading refreshLoading = RefreshLoading.Init;

    /**
     * With pager at 0, an empty or null list still goes to setNewData, so the adapter becomes
     * empty, and rechangSubmit then shows the maintenance toast.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List mList) {
        boolean isEmpty = mList == null || mList.isEmpty();
        // The first page replaces the data, later pages are appended
        if (pager == 0) {
            adapter.setNewData(mList);
        } else if (!isEmpty) {
            adapter.addData(mList);
        }

        if (!isEmpty) {
            mList.size();
        }
    }

    /**
     * Replaces the cached balance shown by bindEvent with the fresh value, formatted by
     * ReckonUtils.PriceConvert.
     */
    @Override
    public void initUserSurplus(AccountSurplus surplus) {
        mine_surplus.setText(ReckonUtils.PriceConvert(surplus.getMoney()));
    }

    @Override
    public void initUserSurplusFail(String msg) {
        showToast(msg);
    }

    /**
     * Keeps only items whose platform value is "android"; items with no platform are dropped. A
     * null or empty response gives an empty list, and the layout still switches to success,
     * showing an empty list rather than an error.
     */
    @Override
    public void getWealthRechargSuccess(List<RechargeIten> rechargeItens) {
        List<RechargeIten> mRechargeIten = new LinkedList();
        if (null != rechargeItens && !rechargeItens.isEmpty()) {
            for (int i = 0; i < rechargeItens.size(); i++) {
                RechargeIten mIten = rechargeItens.get(i);
                if (null != mIten.getPlatform() && "android".equals(mIten.getPlatform().getValue()))
                    mRechargeIten.add(mIten);
            }
        }

        initAdapterState(mRechargeAdapters, mRechargeIten);

        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    /**
     * Leaves the list as it was and switches the loading layout to its error view.
     */
    @Override
    public void getWealthRechargFail(String msg) {
        showToast(msg);

        mLoadingLayout.setStatus(LoadingLayout.Error);
    }

    /**
     * An empty or missing intro keeps whatever text the layout already shows.
     */
    @Override
    public void getIntroduceSuccess(IntroduceBean intr) {
        if (null != intr && !StringUtils.isNullString(intr.getContent())) {
            wealth_recharge_intro.setText(intr.getContent());
        }
    }

    @Override
    public void getIntroduceFail(String msg) {
    }

    /**
     * Step two of the entity recharge path. With no assigned service, the presenter is asked to
     * match one and replies through mateCustomerService. Otherwise any recent session with the
     * "-7777" account is deleted with its history, the event bus is told, the assigned service
     * becomes the current account and a chat with it is opened.
     */
    @Override
    public void checkMyCustomerServiceSuccess(CustomerService mCustomerService) {
        if (null == mCustomerService) {
            mPresenter.mateCustomerService();
        } else {
            RecentContact mRecentContact = NIMClient.getService(MsgService.class)
                    .queryRecentContact("-7777", SessionTypeEnum.P2P);
            if (null != mRecentContact) {
                NIMClient.getService(MsgService.class).deleteRecentContact(mRecentContact);
                NIMClient.getService(MsgService.class).clearChattingHistory(mRecentContact.getContactId(),
                        mRecentContact.getSessionType());
                // Posts "-7777" on EVENT_SERVICE_COMPLETE_SERVICE so other observers of that event
                // can react to the removed session.
                LiveEventBus.get("EVENT_SERVICE_COMPLETE_SERVICE").post("-7777");
            }

            NimUIKit.setCustomerServiceAccount(String.valueOf(mCustomerService.getId()));
            ChatUtil.initEmptyMessage(getContext(), String.valueOf(mCustomerService.getId()),
                    mCustomerService.getName(), true, false);
        }
    }

    /**
     * Step three when no service was assigned. A null match falls back to the "-7777" account with
     * the fixed name and opens a chat with it. A real match gets the same cleanup and chat opening
     * as checkMyCustomerServiceSuccess.
     */
    @Override
    public void mateCustomerService(CustomerService mCustomerService) {
        if (null == mCustomerService) {
            showToast("no service");
            NimUIKit.setCustomerServiceAccount("-7777");
            ChatUtil.initEmptyMessage(getContext(), "-7777", "官方客服", false, true);
        } else {
            RecentContact mRecentContact = NIMClient.getService(MsgService.class)
                    .queryRecentContact("-7777", SessionTypeEnum.P2P);
            if (null != mRecentContact) {
                NIMClient.getService(MsgService.class).deleteRecentContact(mRecentContact);
                NIMClient.getService(MsgService.class).clearChattingHistory(mRecentContact.getContactId(),
                        mRecentContact.getSessionType());
                LiveEventBus.get("EVENT_SERVICE_COMPLETE_SERVICE").post("-7777");
            }

            NimUIKit.setCustomerServiceAccount(String.valueOf(mCustomerService.getId()));
            ChatUtil.initEmptyMessage(getContext(), String.valueOf(mCustomerService.getId()),
                    mCustomerService.getName(), true, false);
        }
    }

    @Override
    public void getFail(String msg) {
        showToast(msg);
    }

    /**
     * The amount the pay button uses. It is either a list item (with an id) or a typed amount (no
     * id, price in cents), and it is null when nothing valid is chosen.
     */
    private RechargeIten currentRechargeIten = null;
    private int adapterPosition = -1;

    LoadingDialog payDialog;
    LoadingDialog payDialogAlipay;
    private IWXAPI wxapi;

    /**
     * Only the WeChat branch acts. It copies each signed field from the server's order into a
     * PayReq and sends it through the wxapi created when the pay button was pressed. A null data
     * body skips the request, but the loading dialog is still dismissed.
     */
    @Override
    public void getRechargeableOrder(RechargeMode mode, PaymentOrder payment) {
        switch (mode) {
            case wechat:
                if (payment.getData() == null) break;
                PaymentOrderSign sign = payment.getData();
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
                PayReq req = new PayReq();
                req.appId = sign.getAppId();
                req.partnerId = sign.getPartnerId();
                req.prepayId = sign.getPrepayId();
                req.packageValue = sign.getPackageValue();
                req.nonceStr = sign.getNonceStr();
                // PayReq takes the timestamp as a String, so the value from the server is turned
                // into text here.
                req.timeStamp = sign.getTimeStamp() + "";
                req.sign = sign.getSign();
                wxapi.sendReq(req);
                break;
            // Alipay orders arrive through getRechargeableOrderAlipay instead, so nothing happens
            // here.
            case alipay:
                break;
        }
        if (null != payDialog) payDialog.dismiss();
    }

    /**
     * A null payment or an empty redirect shows the parameter-error toast; otherwise the redirect
     * URL is opened. The Alipay loading dialog is dismissed in both cases.
     */
    @Override
    public void getRechargeableOrderAlipay(RechargeMode mode, PaymentOrderAlipay payment) {
        if (!(null != payment && !StringUtils.isNullOrEmpty(payment.getRedirect()))) {
            showToast("支付参数错误...");
        } else shouldOverrideUrlLoading(payment.getRedirect());

        if (null != payDialogAlipay) payDialogAlipay.dismiss();
    }


    /**
     * Alipay scheme URLs are handed to the system through ACTION_VIEW so the Alipay app can open
     * them. http(s) URLs are also handed to the system through ACTION_VIEW to open in a browser. The
     * method returns true for every input.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        if (url.startsWith("http") || url.startsWith("https")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        // A URL with any other scheme starts no activity.
        return true;
    }

    /**
     * The mode argument is not checked, so both loading dialogs are dismissed whichever method
     * failed.
     */
    @Override
    public void getRechargeableOrderFail(RechargeMode mode, String msg) {
        if (null != payDialog) payDialog.dismiss();
        if (null != payDialogAlipay) payDialogAlipay.dismiss();
        showToast(msg);
    }

    /**
     * The mode is passed to the presenter with each order request and comes back in the order
     * callbacks.
     */
    public enum RechargeMode {
        init, wechat, alipay, entity_recharge
    }

    /**
     * True when some installed activity resolves an ACTION_VIEW intent for the alipays scheme,
     * which is how this checks for an app that can open Alipay links.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Binds each item's actually value with the "币" suffix, and draws the selected state from the
     * item's own flag, which the row-tap handler sets. Because the flag lives on the item,
     * selection survives rebinds and recycling.
     */
    private class RechargeAdapters extends BaseQuickAdapter<RechargeIten, BaseViewHolder> {
        public RechargeAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeIten item) {
            helper.setText(R.id.wealth_recharge_item_name,
                    ReckonUtils.PriceConvertCut(item.getActually(), "币"));
            helper.getView(R.id.wealth_recharge_item_state)
                    .setSelected(item.isSelect());
        }
    }


}
