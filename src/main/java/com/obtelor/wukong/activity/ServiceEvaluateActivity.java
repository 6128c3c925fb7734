/*
 * Lets the user rate a finished teacher order (role 1) or customer-service order (role 2), tip
 * gifts, and submit the result through ServiceEvaluatePresenter. The two static starters put the
 * role, the order parcel and a chat account into the extras, and initBundle reads them back.
 * bindEvent requests the role's parameters. Results arrive through the ServiceEvaluateView
 * callbacks: the gift list, the account balance, the category texts, and the switch of the loading
 * layout to success or error. Gift add and reduce taps keep couponSend and priceTotal in step,
 * capped by the balance. A submit shows a loading dialog whose dismissal disposes the pending
 * request; a successful submit sends an IM tip, posts an event, sets the result and finishes.
 */
package com.obtelor.wukong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.module.resource.base.custom_view.CustomRatingBar;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogHolderView;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.CustomerServiceAssessItem;
import com.obtelor.wukong.bean.EvaluateIntro;
import com.obtelor.wukong.bean.EvaluateIntroItem;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.event.ServiceChildReward;
import com.obtelor.wukong.mPresenter.ServiceEvaluatePresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceEvaluatePresenterImpl;
import com.obtelor.wukong.mView.ServiceEvaluateView;
import com.obtelor.wukong.utils.GlideUtils;
import com.netease.nim.uikit.communal.extension.ServiceTipAttachment;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.weavey.loading.lib.LoadingLayout;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements ServiceEvaluateView to receive presenter results, and CustomDialogConvert so that
 * CustomDialog can fill the recharge warning layout through convert().
 */
public class ServiceEvaluateActivity extends BaseActivity<ServiceEvaluatePresenter> implements ServiceEvaluateView, CustomDialogConvert {

    private static final String TAG = "ServiceEvaluateActivity";

    /**
     * Extra keys: the first holds the OrderItem for role 1, the second the
     * CustomerServiceAssessItem for role 2, the role key an int of 1 or 2, and the role-id key the
     * chat account that later receives the tip message.
     */
    public static final String INTENT_EXTRA_ORDER = "intent_extra_order";
    public static final String INTENT_EXTRA_CUSTOMER_SERVICE_ORDER = "INTENT_EXTRA_CUSTOMER_SERVICE_ORDER";
    public static final String INTENT_ACCOUNT_ROLE = "INTENT_ACCOUNT_ROLE";
    public static final String INTENT_ACCOUNT_ROLE_ID = "INTENT_ACCOUNT_ROLE_ID";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_evaluate;
    }

    private GiftAdapters mGiftAdapters;

    /**
     * Subscription of the submit request currently in flight, handed in through
     * pushAssessDisposable(); it is disposed whenever the loading dialog is dismissed.
     */
    private Disposable pushAssessDisposable;
    private RecyclerView giftArrayView;
    private LoadingLayout mLoadingLayout;
    /**
     * Running sum of price times count over couponSend, in the same unit as GiftItem.getPrice()
     * and AccountSurplus.getMoney(); for example two gifts at 100 plus one at 50 give 250.
     */
    private long priceTotal = 0L;
    /**
     * Current choice per category; initData sets each to Reward_A, the radio groups update them,
     * and submit sends their getChildReward() values.
     */
    private ServiceChildReward techReward, replyReward, feelingReward;

    /**
     * Gifts with a count above zero, keyed by gift id; the LinkedHashMap keeps the order of first
     * insertion, so the submitted list follows the order in which gifts were first added.
     */
    private Map<Long, GiftItem> couponSend = new LinkedHashMap<>();

    private LoadingDialog loadingDialog;

    TextView rewardCapitalCount;
    RadioGroup mRadioGroupTech, mRadioGroupReply, mRadioGroupFeeling;
    TextView serviceEvaluateSubmit;

    private CustomerServiceAssessItem customerServiceAssessItem;
    private TextView tech_title, reply_title, feeling_title;

    /**
     * Stays null until getUserSurplus runs; while it is null the add button applies no balance
     * cap.
     */
    private AccountSurplus currentSurplus = null;
    private CustomDialog rechargeDialog;

    /**
     * chatAccount is the peer of the tip message and the payload of the completion event;
     * currentRole is 1 or 2, or 0 when the extra is missing.
     */
    private String chatAccount;
    private int currentRole;

    /**
     * 评价导师订单
     */
    public static void startTeacher(Activity context, OrderItem orderItem, String account) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceEvaluateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_EXTRA_ORDER, orderItem);
        bundle.putString(INTENT_ACCOUNT_ROLE_ID, account);
        // Role 1 selects the OrderItem branch in initBundle, pushServiceEvaluate on submit and the
        // "teacher" parameter request.
        bundle.putInt(INTENT_ACCOUNT_ROLE, 1);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The caller receives the outcome under this request code; after a submit the activity
        // sets result 9653 before finishing.
        context.startActivityForResult(intent, 4675);
    }

    /**
     * 评价客服订单
     */
    public static void start(Activity context, CustomerServiceAssessItem customerServiceAssessItem, String account) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceEvaluateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_EXTRA_CUSTOMER_SERVICE_ORDER, customerServiceAssessItem);
        bundle.putString(INTENT_ACCOUNT_ROLE_ID, account);
        // Role 2 selects the CustomerServiceAssessItem branch, pushAssessCs on submit and the "cs"
        // parameter request.
        bundle.putInt(INTENT_ACCOUNT_ROLE, 2);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, 4686);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing role extra reads as 0; any value other than 1 or 2 shows an error toast and
        // finishes the activity before chatAccount is read.
        currentRole = getIntent().getIntExtra(INTENT_ACCOUNT_ROLE, 0);
        if (1 == currentRole || 2 == currentRole) {
            switch (currentRole) {
                case 1:
                    // getParcelableExtra returns null when the extra is absent; the submit handler
                    // checks for that null before using the order.
                    orderItem = getIntent().getParcelableExtra(INTENT_EXTRA_ORDER);
                    break;
                case 2:
                    customerServiceAssessItem = getIntent().getParcelableExtra(INTENT_EXTRA_CUSTOMER_SERVICE_ORDER);
                    break;
            }
        } else {
            showToast("参数错误");
            finish();
            return;
        }
        chatAccount = getIntent().getStringExtra(INTENT_ACCOUNT_ROLE_ID);
    }

    private OrderItem orderItem;
    private CustomRatingBar mCustomRatingBar;
    /**
     * Starts at 0 and is replaced by the integer part of the rating bar value; it is sent
     * unchanged as the score.
     */
    private int scoreRating;


    @Override
    protected ServiceEvaluatePresenter initInjector() {
        return new ServiceEvaluatePresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();

        // Each category starts at Reward_A, so submitting without touching a radio group sends
        // Reward_A's child value for all three.
        techReward = ServiceChildReward.Reward_A;
        replyReward = ServiceChildReward.Reward_A;
        feelingReward = ServiceChildReward.Reward_A;

        priceTotal = 0L;
    }

    @Override
    protected void bindView() {
        super.bindView();


        initBar();
        initReward();
        initServiceRating();
        initGift();

        // priceCount() dereferences rewardCapitalCount, so this lookup has to happen before the
        // first priceCount call in bindEvent.
        rewardCapitalCount = findViewById(R.id.reward_capital_count);
        serviceEvaluateSubmit = findViewById(R.id.service_evaluate_submit);

        serviceEvaluateSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when SingleClickUtil rejects the tap, so a quick second tap does
                // not start a second submission.
                if (!SingleClickUtil.isSingleClick(v)) return;

                // Checks the parcel of the active role; a null one shows a toast and aborts before
                // any dialog opens or request starts.
                switch (currentRole) {
                    case 1:
                        if (orderItem == null) {
                            showToast("未获取到订单数据");
                            return;
                        }
                        break;
                    case 2:
                        if (customerServiceAssessItem == null) {
                            showToast("未获取到订单数据");
                            return;
                        }
                        break;
                }


                // Copies couponSend into RewardGift records of id, name, price and count; an empty
                // list is passed on as null, so the presenter gets null when no gift was chosen.
                List<RewardGift> list = new LinkedList<>();

                if (!couponSend.isEmpty()) {
                    for (Map.Entry<Long, GiftItem> item : couponSend.entrySet()) {
                        GiftItem giftItem = item.getValue();

                        list.add(new RewardGift(giftItem.getId(), giftItem.getName(), giftItem.getPrice(), giftItem.getGift_count()));
                    }
                }

                // A new dialog is created on each submit. Any dismissal, including the ones in the
                // success and failure callbacks, disposes the pending subscription if it is still
                // live.
                loadingDialog = LoadingDialog.newInstance();
                loadingDialog.show(getSupportFragmentManager(), "loading");
                loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                    @Override
                    public void dismiss() {
                        if (pushAssessDisposable != null) {
                            if (!pushAssessDisposable.isDisposed()) {
                                pushAssessDisposable.dispose();
                            }
                        }
                    }
                });
                switch (currentRole) {
                    case 1:
                        // Sends the order id, the three child reward values, the star score and
                        // the gift list (or null); role 2 sends the same fields through
                        // pushAssessCs with the customer-service item id.
                        mPresenter.pushServiceEvaluate(orderItem.getId(), techReward.getChildReward(), replyReward.getChildReward(), feelingReward.getChildReward(), scoreRating, list.isEmpty() ? null : list);
                        break;
                    case 2:
                        mPresenter.pushAssessCs(customerServiceAssessItem.getId(), techReward.getChildReward(), replyReward.getChildReward(), feelingReward.getChildReward(), scoreRating, list.isEmpty() ? null : list);
                        break;
                }

            }
        });
    }

    private void initGift() {
        // Vertical list of gifts; its data arrives later through getRewardGiftArray.
        giftArrayView = findViewById(R.id.service_assess_gift_array);
        giftArrayView.setLayoutManager(new LinearLayoutManager(this));
        mGiftAdapters = new GiftAdapters(R.layout.view_item_service_evaluate_gift_item);
        mGiftAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        giftArrayView.setAdapter(mGiftAdapters);
        // Plain item taps are ignored; only the add and reduce buttons, registered as child-click
        // views in GiftAdapters.convert, reach onItemChildClick.
        giftArrayView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GiftItem item = mGiftAdapters.getItem(position);

                long count = item.getGift_count();
                switch (view.getId()) {
                    case R.id.view_item_service_evaluate_gift_item_add:

                        // Rejects an add that would exceed the balance: with priceTotal 300, price
                        // 100 and money 350, the check 400 > 350 opens the recharge dialog and
                        // leaves the count unchanged; with money 400 the add goes through.
                        if (null != currentSurplus) {
                            if ((priceTotal + item.getPrice()) > currentSurplus.getMoney()) {
                                rechargeDialogTip("对不起，你的余额不足以打赏更多的礼物，请充值账户");
                                return;
                            }
                        }


                        //加
                        count += 1;
                        item.setGift_count(count);

                        // Writes the new count into the adapter's row and redraws that position so
                        // the count text updates.
                        mGiftAdapters.getItem(position).setGift_count(count);
                        mGiftAdapters.notifyItemChanged(position);

                        //替换
                        couponSend.put(item.getId(), item);

                        priceTotal += item.getPrice();
                        break;
                    case R.id.view_item_service_evaluate_gift_item_reduce:
                        //减
                        count -= 1;

                        // A reduce at count 0 returns here, so priceTotal, the map and the total
                        // label all stay unchanged.
                        if (count < 0) return;

                        item.setGift_count(count);


                        mGiftAdapters.getData().set(position, item);
                        mGiftAdapters.notifyItemChanged(position);

                        //替换
                        couponSend.put(item.getId(), item);
                        // Example: a gift at count 1 drops to 0, priceTotal falls by its price,
                        // and the entry is removed below so it is no longer submitted.
                        priceTotal -= item.getPrice();

                        if (count == 0) {
                            couponSend.remove(item.getId());
                        }
                        break;
                }

                // Refreshes the total label after either button has changed priceTotal.
                priceCount();
            }
        });
    }

    /**
     * Creates a new dialog on each call and keeps it in the field so the buttons wired in
     * convert() can dismiss it.
     */
    private void rechargeDialogTip(String msg) {

        rechargeDialog = CustomDialog.newInstance(CustomDialogLabel.rechargeWarning, msg, R.layout.dialog_view_warning_layout, this);
        rechargeDialog.show(getSupportFragmentManager(), CustomDialogLabel.rechargeWarning.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel label, String msg, View v) {
        switch (label) {
            case rechargeWarning:
                CustomDialogHolderView.DialogWarningViewHolder recharge = new CustomDialogHolderView.DialogWarningViewHolder(v);
                recharge.warningTitle.setText(msg);
                recharge.warningSure.setText("去充值");
                recharge.warningCancel.setVisibility(View.VISIBLE);

                recharge.warningSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }

                        openActivity(WealthRechargeActivity.class);
                    }
                });

                recharge.warningCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Binds each GiftItem row: loads the cover through GlideUtils, joins the name with the price
     * formatted by ReckonUtils and the "币" suffix, and shows the current gift_count.
     */
    private class GiftAdapters extends BaseQuickAdapter<GiftItem, BaseViewHolder> {


        public GiftAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftItem item) {

            RCImageView rcImageView = helper.getView(R.id.view_item_service_evaluate_gift_item_cover);
            GlideUtils.load(item.getImageUrl(), rcImageView);


            helper.setText(R.id.view_item_service_evaluate_gift_item_name,
                    getString(R.string.splicing_string,
                            item.getName(),
                            ReckonUtils.PriceConvertCut(item.getPrice(), "币")));

            // Registering these ids routes taps on the two buttons to onItemChildClick with the
            // row position.
            helper.addOnClickListener(R.id.view_item_service_evaluate_gift_item_reduce);
            helper.addOnClickListener(R.id.view_item_service_evaluate_gift_item_add);

            helper.setText(R.id.view_item_service_evaluate_gift_item_count, getString(R.string.number_count, item.getGift_count()));
        }
    }

    /**
     * Each of the three groups maps its a, b and c buttons to Reward_A, Reward_B and Reward_C. A
     * checkedId matching no case, such as -1 after clearCheck, leaves the previous value in place.
     */
    private void initReward() {

        tech_title = findViewById(R.id.radio_group_tech_title);
        reply_title = findViewById(R.id.radio_group_reply_title);
        feeling_title = findViewById(R.id.radio_group_feeling_title);

        mRadioGroupTech = findViewById(R.id.radio_group_tech);
        mRadioGroupReply = findViewById(R.id.radio_group_reply);
        mRadioGroupFeeling = findViewById(R.id.radio_group_feeling);

        //技术
        mRadioGroupTech.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radio_group_tech_a:
                        techReward = ServiceChildReward.Reward_A;
                        break;
                    case R.id.radio_group_tech_b:
                        techReward = ServiceChildReward.Reward_B;
                        break;
                    case R.id.radio_group_tech_c:
                        techReward = ServiceChildReward.Reward_C;
                        break;
                }

            }
        });

        //回复
        mRadioGroupReply.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                switch (checkedId) {
                    case R.id.radio_group_reply_a:
                        replyReward = ServiceChildReward.Reward_A;
                        break;
                    case R.id.radio_group_reply_b:
                        replyReward = ServiceChildReward.Reward_B;
                        break;
                    case R.id.radio_group_reply_c:
                        replyReward = ServiceChildReward.Reward_C;
                        break;
                }

            }
        });

        //情绪
        mRadioGroupFeeling.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                switch (checkedId) {
                    case R.id.radio_group_feeling_a:
                        feelingReward = ServiceChildReward.Reward_A;
                        break;
                    case R.id.radio_group_feeling_b:
                        feelingReward = ServiceChildReward.Reward_B;
                        break;
                    case R.id.radio_group_feeling_c:
                        feelingReward = ServiceChildReward.Reward_C;
                        break;
                }

            }
        });
    }

    private void initBar() {
        // The back icon finishes the activity, filtered by the same single-click check as submit.
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SingleClickUtil.isSingleClick(view)) return;

                finish();
            }
        });
        TextView titleView = findViewById(R.id.group_title_16_inset15_name);
        titleView.setText("评价打赏");

        mLoadingLayout = findViewById(R.id.common_loading_layout);
        // The layout starts in the Loading state, and requestParametersComplete or
        // requestParametersFail moves it on.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // The reload listener repeats the role's parameter request from bindEvent; a role
                // outside 1 and 2 does nothing.
                if (1 == currentRole || 2 == currentRole) {
                    switch (currentRole) {
                        case 1:
                            mPresenter.requestParameters("teacher");
                            break;
                        case 2:
                            mPresenter.requestParameters("cs");
                            break;
                    }
                }
            }
        });
    }

    private void initServiceRating() {
        mCustomRatingBar = findViewById(R.id.service_rating);
        mCustomRatingBar.setClickable(true);
        mCustomRatingBar.setStar(scoreRating);
        // With full-star steps the float from the listener should be a whole number, for example
        // 4.0, which becomes a scoreRating of 4.
        mCustomRatingBar.setStepSize(CustomRatingBar.StepSize.Full);
        mCustomRatingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                Log.i(TAG, "onRatingChange: ratingCount" + ratingCount);
                scoreRating = (int) ratingCount;
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Shows the zero total before any gift data arrives.
        priceCount();
        if (1 == currentRole || 2 == currentRole) {
            switch (currentRole) {
                case 1:
                    // The string selects the parameter set: "teacher" for role 1 and "cs" for role
                    // 2.
                    mPresenter.requestParameters("teacher");
                    break;
                case 2:
                    mPresenter.requestParameters("cs");
                    break;
            }
        }
    }

    private void priceCount() {
        // Formats priceTotal with ReckonUtils into the reward_capital_count string resource.
        rewardCapitalCount.setText(getString(R.string.reward_capital_count, ReckonUtils.PriceConvertCut(priceTotal)));
    }

    @Override
    public void getRewardGiftArray(List<GiftItem> list) {
        // Replaces the adapter data with the gift catalogue; each row shows the gift_count held by
        // its GiftItem.
        mGiftAdapters.setNewData(list);
    }

    @Override
    public void getUserSurplus(AccountSurplus accountSurplus) {
        // Stores the balance as the cap for later add taps; a new value takes effect on the next
        // add.
        currentSurplus = accountSurplus;
    }

    @Override
    public void getEvaluateIntro(EvaluateIntro value) {
        // Each section is optional and a missing one leaves the layout's texts; profession feeds
        // the tech group, speed the reply group and service the feeling group, with perfect, good
        // and poor on the a, b and c buttons.
        if (null != value.getProfession()) {
            EvaluateIntroItem techModel = value.getProfession();
            tech_title.setText(techModel.getTitle());

            TextView a = findViewById(R.id.radio_group_tech_a);
            a.setText(techModel.getPerfect());

            TextView b = findViewById(R.id.radio_group_tech_b);
            b.setText(techModel.getGood());

            TextView c = findViewById(R.id.radio_group_tech_c);
            c.setText(techModel.getPoor());
        }

        if (null != value.getSpeed()) {
            EvaluateIntroItem replyModel = value.getSpeed();
            reply_title.setText(replyModel.getTitle());

            TextView a = findViewById(R.id.radio_group_reply_a);
            a.setText(replyModel.getPerfect());

            TextView b = findViewById(R.id.radio_group_reply_b);
            b.setText(replyModel.getGood());

            TextView c = findViewById(R.id.radio_group_reply_c);
            c.setText(replyModel.getPoor());
        }

        if (null != value.getService()) {
            EvaluateIntroItem feelingModel = value.getService();
            feeling_title.setText(feelingModel.getTitle());

            TextView a = findViewById(R.id.radio_group_feeling_a);
            a.setText(feelingModel.getPerfect());

            TextView b = findViewById(R.id.radio_group_feeling_b);
            b.setText(feelingModel.getGood());

            TextView c = findViewById(R.id.radio_group_feeling_c);
            c.setText(feelingModel.getPoor());
        }
    }

    @Override
    public void requestParametersComplete() {
        // Switches to Success only when the layout is not already in it.
        if (mLoadingLayout.getStatus() != LoadingLayout.Success)
            mLoadingLayout.setStatus(LoadingLayout.Success);
    }

    @Override
    public void requestParametersFail(String msg) {
        // Puts the layout into Error, from which the reload listener set in initBar can request
        // the parameters again, and shows the message.
        if (LoadingLayout.Error != mLoadingLayout.getStatus())
            mLoadingLayout.setStatus(LoadingLayout.Error);
        showToast(msg);
    }

    @Override
    public void pushAssessDisposable(Disposable disposable) {
        // Keeps the in-flight subscription so that dismissing the loading dialog can dispose it.
        this.pushAssessDisposable = disposable;
    }

    @Override
    public void pushServiceEvaluateSuccess() {

        // Dismissing here also runs the dismiss listener from the submit handler, which disposes
        // the subscription if it is not yet disposed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        showToast("评价完成");
        // After the server accepts, a custom P2P tip message goes to the chat account. The event
        // post happens only once that send succeeds. Result 9653 and finish also follow a failed
        // or broken send.
        IMMessage message = MessageBuilder.createCustomMessage(chatAccount, SessionTypeEnum.P2P, new ServiceTipAttachment(109));

        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The event name depends on the role, EVENT_SERVICE_COMPLETE_SERVICE for 2 and
                // EVENT_SERVICE_COMPLETE_TEACHER for 1, and both carry chatAccount.
                if (2 == currentRole) {
                    LiveEventBus.get("EVENT_SERVICE_COMPLETE_SERVICE").post(chatAccount);
                } else if (1 == currentRole) {
                    LiveEventBus.get("EVENT_SERVICE_COMPLETE_TEACHER").post(chatAccount);
                }

                setResult(9653);

                finish();
            }

            @Override
            public void onFailed(int i) {
                showToast("发送失败");

                setResult(9653);

                finish();
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("发送异常");

                setResult(9653);

                finish();
            }
        });

    }

    @Override
    public void pushServiceEvaluateFail(String msg) {
        // On failure the activity stays open with its ratings, gifts and total kept, so the user
        // can submit again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToast(msg);
    }
}
