/*
 * Shows a purchase and entry dialog for one live broadcast whose id arrives in the launching
 * intent. bindEvent hides the buy controls and asks the presenter for the live details; the
 * presenter reports back through getLiveDetailSuccess and initLiveState, then requestComplete or
 * requestFail. requestComplete merges the bought and dating flags into the item and calls
 * myBought. myBought chooses the visible controls from the invite list, bought flag, status and
 * password, and sets mActionState, which decides what a tap on the tips button does. A purchase
 * needs the account balance, which is fetched on first use, with pendingBuy carrying the tap
 * across the async reply.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.bean.LiveBoghtDatingState;
import com.obtelor.wukong.bean.LiveChannel;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.TeacherInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.LiveBuyPresenter;
import com.obtelor.wukong.mPresenter.impl.LiveBuyPresenterImpl;
import com.obtelor.wukong.mView.LiveBuyView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nimlive.activity.LiveRoomActivity;
import com.obtelor.wukong.nimlive.catalog.AudiencePlay;
import com.obtelor.wukong.nimlive.server.entity.RoomInfoEntity;
import com.obtelor.wukong.web.CustomDialogHolder;

import java.util.List;

/**
 * Acts as the view for LiveBuyPresenter and as the builder for the recharge warning dialog's
 * content through convert.
 */
public class LiveBuyActivity extends BaseActivity<LiveBuyPresenter> implements LiveBuyView, CustomDialogConvert {

    public static final String INTENT_EXTRA_LIVE = "intent_extra_live";
    /**
     * Key under which start stores the live id and initBundle reads it back from the intent.
     */
    public static final String INTENT_EXTRA_LIVE_KEY = "intent_extra_live_key";
    /**
     * Request code for the coupon chooser; onActivityResult only handles results that carry this
     * code.
     */
    public static final int RESULT_REQUEST_COUPON_CODE = 6434;
    private String live_id;
    private LiveItem mCurrentLiveItem = null;
    /**
     * Records what a tap on liveBuyTips does: play enters the room, getDetails reloads, subscribe
     * books the live, and any other state does nothing.
     */
    private ActionState mActionState = ActionState.init;
    private ImageView dialogBackground;
    private LinearLayout mSpinKitView;
    private LinearLayout choiceLayout;
    private TextView choiceCost;
    private CouponBean mChooseCoupon = null;
    /**
     * Whether the chosen coupon is applied to the price; it can be false while mChooseCoupon still
     * holds a coupon, after the user toggles it off.
     */
    private boolean isChoose = false;
    private TextView buyEvent, liveBuyTips, secretInputPass;
    private AccountSurplus currentUserSurplus = null;
    private LiveBoghtDatingState currentBoghtDatingState = null;
    private CustomDialog rechargeDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set when buy is tapped before the balance is known, so initUserSurplus or
     * initUserSurplusFail can finish that tap once getWealthInfo replies.
     */
    private boolean pendingBuy = false;

    private LinearLayout secretInputView;

    private EditText secretInput;

    private ImageView dialogClose;

    /**
     * True once the live has no password or the user has typed the matching one; myBought shows
     * the password input while it is false for a secret live.
     */
    private boolean secretPass = true;

    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes Android reuse an instance already at the top of the task
     * instead of stacking a second dialog.
     */
    public static void start(Context context, String live_id) {
        Intent intent = new Intent();
        intent.setClass(context,LiveBuyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_LIVE_KEY, live_id);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Reads the id from the activity's own intent, where start placed it, rather than from the
        // bundle argument.
        live_id = getIntent().getStringExtra(INTENT_EXTRA_LIVE_KEY);
    }

    @Override
    protected LiveBuyPresenter initInjector() {
        return new LiveBuyPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        // Reset on each data init; getLiveDetailSuccess sets it back to true when the loaded item
        // has no password.
        secretPass = false;
        mActionState = ActionState.init;
    }

    @Override
    protected void bindView() {
        super.bindView();
        dialogBackground = findViewById(R.id.dialog_trade_buy_tip_background);
        mSpinKitView = findViewById(R.id.dialog_loading_view);

        dialogClose = findViewById(R.id.dialog_trade_buy_tip_close);
        choiceLayout = findViewById(R.id.dialog_trade_buy_tip_choice_view);
        choiceCost = findViewById(R.id.course_buy_discount_choice_cost);
        buyEvent = findViewById(R.id.course_buy_event);
        liveBuyTips = findViewById(R.id.live_buy_tips);
        secretInputView = findViewById(R.id.live_buy_secret_input_view);
        secretInput = findViewById(R.id.live_buy_secret_input);
        secretInputPass = findViewById(R.id.live_buy_secret_input_ok);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Hides the coupon and pay controls before the request starts, so they only appear once
        // myBought has picked a branch.
        initConfig();
        dialogClose.setOnClickListener(eventListener);
        choiceLayout.setOnClickListener(eventListener);
        choiceCost.setOnClickListener(eventListener);
        buyEvent.setOnClickListener(eventListener);
        liveBuyTips.setOnClickListener(eventListener);
        secretInputPass.setOnClickListener(eventListener);
        // Starts the detail load; the spinner in mSpinKitView stays visible until requestComplete
        // or requestFail hides it.
        mPresenter.fromRequest(live_id);
    }

    private void initConfig() {
        choiceLayout.setVisibility(View.INVISIBLE);
        choiceCost.setVisibility(View.INVISIBLE);
        buyEvent.setVisibility(View.INVISIBLE);
        liveBuyTips.setVisibility(View.GONE);
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener eventListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops repeat taps that SingleClickUtil treats as part of the same click, so a double
            // tap can't start two purchases.
            if (!SingleClickUtil.isSingleClick(view)) return;
            switch (view.getId()) {
                case R.id.dialog_trade_buy_tip_close:
                    finish();
                    break;

                // With no coupon chosen and none applied, this tap opens the chooser. Otherwise it
                // toggles the coupon on or off and redraws the price. Example: a coupon is chosen
                // and applied, so the tap sets isChoose to false and the button shows the full
                // price.
                case R.id.dialog_trade_buy_tip_choice_view:
                    if (null == mChooseCoupon && !isChoose) {
                        Bundle bundle = new Bundle();
                        // The chooser receives the full live price under intent_extras_price.
                        bundle.putLong("intent_extras_price", mCurrentLiveItem.getPrice());
                        openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_COUPON_CODE);
                        return;
                    }
                    isChoose = !isChoose;
                    initLiveBuySetting();
                    break;

                // Always opens the chooser, even when a coupon is already chosen, so the user can
                // replace it.
                case R.id.course_buy_discount_choice_cost:
                    Bundle bundle = new Bundle();
                    bundle.putLong("intent_extras_price", mCurrentLiveItem.getPrice());
                    openActivityResult(CouponChooseActivity.class, bundle, RESULT_REQUEST_COUPON_CODE);
                    break;

                // The balance is needed to check affordability. If it is not cached yet, the
                // loading dialog is shown, pendingBuy is set, and the wealth request goes out;
                // initUserSurplus then resumes the purchase.
                case R.id.course_buy_event:
                    if (null == currentUserSurplus) {
                        if (loadingDialog == null) {
                            loadingDialog = LoadingDialog.newInstance();
                        }
                        loadingDialog.show(getSupportFragmentManager(), "loading");
                        pendingBuy = true;
                        mPresenter.getWealthInfo();
                    } else {
                        fromLuyLive();
                    }
                    break;

                case R.id.live_buy_tips:
                    // Only play, getDetails and subscribe have actions; in the other states the
                    // tap is ignored.
                    switch (mActionState) {
                        case play:
                            fromLivePlay();
                            finish();
                            break;
                        case getDetails:
                            // Hides the reload button and shows the spinner until requestComplete
                            // or requestFail runs again.
                            liveBuyTips.setVisibility(View.GONE);
                            mSpinKitView.setVisibility(View.VISIBLE);
                            mPresenter.fromRequest(String.valueOf(mCurrentLiveItem.getId()));
                            break;
                        case subscribe:
                            if (loadingDialog == null) {
                                loadingDialog = LoadingDialog.newInstance();
                            }
                            loadingDialog.show(getSupportFragmentManager(), "loading");
                            // The loading dialog stays up until subscribeLiveSuccess or
                            // subscribeLiveFail dismisses it.
                            mPresenter.subscribeLive(mCurrentLiveItem.getId());
                            break;
                    }
                    break;

                // Empty input is rejected before the comparison. A password equal to the item's
                // secret sets secretPass, and myBought is re-run so the regular status branch
                // replaces the input.
                case R.id.live_buy_secret_input_ok:
                    String secret = secretInput.getText().toString();
                    if (StringUtils.isNullOrEmpty(secret)) {
                        showToast("密码不能为空");
                        return;
                    }
                    if (secret.equals(mCurrentLiveItem.getSecret())) {
                        secretPass = true;
                        myBought();
                    } else {
                        showToast("密码错误!");
                    }
            }
        }
    };

    /**
     * Redraws the pay button, the coupon toggle's selected state and the coupon label. The coupon
     * value is subtracted only when a coupon exists and isChoose is true. Example: price 100 with
     * a 30 coupon applied passes 100 and 30 to PriceSubtractComputeCut, and when the coupon is
     * toggled off it passes 100 and 0.
     */
    private void initLiveBuySetting() {
        buyEvent.setText(String.format(getString(R.string.course_pay), ReckonUtils.PriceSubtractComputeCut(mCurrentLiveItem.getPrice(), (null != mChooseCoupon && isChoose ? mChooseCoupon.getValue() : 0L))));
        choiceLayout.setSelected(isChoose);
        // The label shows the coupon's value whenever one is chosen, even while it is toggled off.
        choiceCost.setText(null != mChooseCoupon ? ReckonUtils.PriceConvertCut(mChooseCoupon.getValue(), "币") : "选择优惠券");
    }

    /**
     * Checks run in a fixed order: the invite rule for dating lives first, then the bought branch,
     * then the not-bought branch with its password gate. Each branch sets the tips button's text,
     * colour, enabled state and mActionState.
     */
    private void myBought() {
        secretInputView.setVisibility(View.GONE);
        List<Long> inviteUsers = mCurrentLiveItem.getInviteUsers();
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        // 邀约的只能用户能加入
        if ("dating".equals(mCurrentLiveItem.getLiveType().getValue())) {
            // A null or empty invite list, or one without the current account id, blocks entry.
            // The early return leaves mActionState unchanged.
            if (inviteUsers == null ||
                    inviteUsers.size() == 0 ||
                    !inviteUsers.contains(accountInfo.getId())) {
                liveBuyTips.setEnabled(false);
                liveBuyTips.setText("需主播邀约才可进入直播间");
                liveBuyTips.setTextColor(Color.parseColor("#ffcc00"));
                liveBuyTips.setVisibility(View.VISIBLE);
                return;
            }
        }

        CommonStateMark status = mCurrentLiveItem.getStatus();
        // A bought live gives "ok" a disabled not-started notice, "ing" an enabled enter button in
        // play state, any other status its state name, and a null status a maintenance notice.
        if (mCurrentLiveItem.isBought()) {

            if (null != status) {
                if (status.getValue().equals("ok")) {
                    dialogBackground.setImageResource(R.mipmap.pic_course_buy_dialog);
                    liveBuyTips.setText("直播还未开始!");
                    liveBuyTips.setTextColor(Color.parseColor("#ffcc00"));
                    liveBuyTips.setEnabled(false);
                } else if (status.getValue().equals("ing")) {
                    dialogBackground.setImageResource(R.mipmap.pic_course_buy_dialog);
                    liveBuyTips.setText(mCurrentLiveItem.getLiveStateName() + ",进入直播");
                    liveBuyTips.setTextColor(Color.parseColor("#ffcc00"));
                    liveBuyTips.setEnabled(true);
                    mActionState = ActionState.play;
                } else {
                    dialogBackground.setImageResource(R.mipmap.pic_course_buy_dialog);
                    liveBuyTips.setText(mCurrentLiveItem.getLiveStateName());
                    liveBuyTips.setTextColor(Color.parseColor("#ffcc00"));
                    liveBuyTips.setEnabled(false);
                    mActionState = ActionState.init;
                }
            } else {
                dialogBackground.setImageResource(R.mipmap.pic_course_buy_dialog);
                liveBuyTips.setEnabled(false);
                liveBuyTips.setText("维护中...");
                liveBuyTips.setTextColor(Color.parseColor("#ffcc00"));
                mActionState = ActionState.init;
            }
            liveBuyTips.setVisibility(View.VISIBLE);
        } else {
            // A live that is not bought shows the subscribe button before it starts and the coupon
            // and pay controls while it runs.
            if (null != status) {
                // 如果是私密直播,并且密码错误
                if ("secret".equals(mCurrentLiveItem.getLiveType().getValue()) && !secretPass) {
                    choiceLayout.setVisibility(View.GONE);
                    buyEvent.setVisibility(View.GONE);
                    liveBuyTips.setVisibility(View.GONE);
                    secretInputView.setVisibility(View.VISIBLE);
                    return;
                }
                if (status.getValue().equals("ok")) {
                    // An item already booked shows a disabled success button and background, while
                    // an unbooked one shows an enabled booking button. Either way the state is
                    // subscribe.
                    liveBuyTips.setText(mCurrentLiveItem.isDating() ? "预约成功" : "立即预约");
                    liveBuyTips.setTextColor(Color.parseColor(mCurrentLiveItem.isDating() ? "#ffcc00" : "#ffffff"));
                    liveBuyTips.setBackgroundResource(mCurrentLiveItem.isDating() ? R.drawable.shape_stroke_ffe024_r24 : R.drawable.selector_r22_solide_ffcc00_black20);
                    liveBuyTips.setEnabled(!mCurrentLiveItem.isDating());
                    dialogBackground.setImageResource(mCurrentLiveItem.isDating() ? R.mipmap.pic_active_enroll_dialog_success_bg : R.mipmap.pic_active_enroll_dialog_bg);
                    mActionState = ActionState.subscribe;
                    liveBuyTips.setVisibility(View.VISIBLE);
                } else if (status.getValue().equals("ing")) {
                    // Purchasing is offered only while the live is running. The tips button is
                    // hidden and the pay controls are shown, with the price computed by
                    // initLiveBuySetting.
                    mActionState = ActionState.purchase;
                    dialogBackground.setImageResource(R.mipmap.pic_course_buy_dialog);
                    liveBuyTips.setEnabled(false);
                    liveBuyTips.setVisibility(View.GONE);

                    initLiveBuySetting();
                    choiceLayout.setVisibility(View.VISIBLE);
                    choiceCost.setVisibility(View.VISIBLE);
                    buyEvent.setVisibility(View.VISIBLE);
                } else {
                    dialogBackground.setImageResource(R.mipmap.pic_course_buy_dialog);
                    liveBuyTips.setText(mCurrentLiveItem.getLiveStateName());
                    liveBuyTips.setTextColor(Color.parseColor("#ffcc00"));
                    liveBuyTips.setEnabled(false);
                    mActionState = ActionState.init;
                    liveBuyTips.setVisibility(View.VISIBLE);
                }
            } else {
                dialogBackground.setImageResource(R.mipmap.pic_course_buy_dialog);
                liveBuyTips.setEnabled(false);
                liveBuyTips.setText("维护中...");
                liveBuyTips.setTextColor(Color.parseColor("#ffcc00"));
                mActionState = ActionState.init;
                liveBuyTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs currentUserSurplus to be non-null; both callers check this first.
     */
    private void fromLuyLive() {
        // Compares the balance with the price minus the applied coupon. Example: price 100 with a
        // 30 coupon applied and a balance of 50 passes, since 50 is not below 70. A balance of 60
        // with the coupon toggled off shows the recharge warning, since 60 is below 100.
        if (currentUserSurplus.getMoney() < (mCurrentLiveItem.getPrice() - (isChoose ? mChooseCoupon.getValue() : 0L))) {
            rechargeDialog = CustomDialog.newInstance(CustomDialogLabel.rechargeWarning, "您的余额不足,请先充值再购买!", R.layout.dialog_view_warning, this::convert);
            rechargeDialog.show(getSupportFragmentManager(), CustomDialogLabel.rechargeWarning.getLabel());
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.show(getSupportFragmentManager(), "loading");
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        // The coupon id is sent only when a coupon is applied, otherwise null. The price argument
        // is the item's full price, not the discounted one.
        mPresenter.consumerLiveEdit(mCurrentLiveItem.getTeacherId(), accountInfo.getId(), isChoose && mChooseCoupon != null ? mChooseCoupon.getId() : null, mCurrentLiveItem.getId(), Long.valueOf(mCurrentLiveItem.getPrice()));
    }


    @Override
    public void getLiveContentTeacher(TeacherInfo liveTeacherInfo) {

    }

    @Override
    public void convert(CustomDialogLabel label, String msg, View view) {

        switch (label) {
            case rechargeWarning:
                CustomDialogHolder.RechargeViewHolder warningHolder = new CustomDialogHolder.RechargeViewHolder(view);
                warningHolder.content.setText(msg);
                warningHolder.sure.setText("去充值");
                warningHolder.cancel.setText(R.string.cancel);

                warningHolder.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentUserSurplus = null;
                        openActivity(WealthRechargeActivity.class);
                        if (null != rechargeDialog) {
                            rechargeDialog.dismiss();
                        }
                        finish();
                    }
                });
                warningHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != rechargeDialog) {
                            rechargeDialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the coupon chooser is read, and the chosen coupon is expected
        // under intent_result_extras.
        if (requestCode == RESULT_REQUEST_COUPON_CODE && resultCode == RESULT_OK) {
            mChooseCoupon = data.getParcelableExtra("intent_result_extras");
            // Picking a coupon applies it at once and refreshes the price shown on the button.
            isChoose = true;
            initLiveBuySetting();
        }
    }

    /**
     * Builds a RoomInfoEntity from the live's channel, stores it in DemoCache, then opens
     * LiveRoomActivity as an audience member. state is set to room_number here, so the switch
     * takes the room_number branch and passes the RTMP pull URL.
     */
    private void fromLivePlay() {
        LiveChannel liveChannel = mCurrentLiveItem.getSinaChannel();
        if (null == liveChannel) {
            showToast("null");
            return;
        }
        /**
         * 进房间
         */
        AudiencePlay state = AudiencePlay.room_number;
        String room_code = String.valueOf(liveChannel.getChatRoomId());
        if (StringUtils.isNullString(room_code)) {
            showToast("房间不正确");
            return;
        }
        state.targetSet(room_code);
        //基础信息
        RoomInfoEntity RoomInfo = new RoomInfoEntity();

        RoomInfo.setRoomid(liveChannel.getChatRoomId());
        RoomInfo.setPushUrl(liveChannel.getPushUrl());

        RoomInfo.setRtmpPullUrl(liveChannel.getRtmpPullUrl());
        RoomInfo.setHlsPullUrl(liveChannel.getHlsPullUrl());
        RoomInfo.setHttpPullUrl(liveChannel.getHttpPullUrl());
        DemoCache.setRoomInfoEntity(RoomInfo);
        switch (state) {
            case room_address:
                LiveRoomActivity.startAudience(this, RoomInfo.getRoomid() + "", state.targetGet(), mCurrentLiveItem, true);
                break;
            case room_number:
                LiveRoomActivity.startAudience(this, RoomInfo.getRoomid() + "", RoomInfo.getRtmpPullUrl(), mCurrentLiveItem, true);
                break;
        }
    }

    @Override
    public void getLiveDetailSuccess(LiveItem liveItem) {
        mCurrentLiveItem = liveItem;
        if (mCurrentLiveItem != null) {
            // A live with no password needs no input, so secretPass starts true for it.
            secretPass = StringUtils.isNullOrEmpty(mCurrentLiveItem.getSecret());
        }
    }

    @Override
    public void initUserSurplus(AccountSurplus surplus) {
        // buyLiveSuccess also calls getWealthInfo. pendingBuy is false then, so the new balance is
        // only cached and no second purchase starts.
        currentUserSurplus = surplus;
        if (pendingBuy) {
            pendingBuy = false;
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            if (null != currentUserSurplus) {
                fromLuyLive();
            }
        }
    }

    @Override
    public void initLiveState(LiveBoghtDatingState liveBoghtDatingState) {
        // Held until requestComplete merges it into the current item.
        currentBoghtDatingState = liveBoghtDatingState;
    }

    @Override
    public void initUserSurplusFail(String errMsg) {
        // Clears the cached balance so the next buy tap fetches it again, and cancels any waiting
        // purchase.
        currentUserSurplus = null;
        if (pendingBuy) {
            pendingBuy = false;
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        }
        showToast(errMsg);
    }

    @Override
    public void requestComplete() {
        // Server bought and dating flags override the item's own flags. If either object is
        // missing, the item's flags are used as they are.
        if (null != mCurrentLiveItem && null != currentBoghtDatingState) {
            mCurrentLiveItem.setBought(currentBoghtDatingState.isBought());
            mCurrentLiveItem.setDating(currentBoghtDatingState.isDating());
        }
        myBought();
        mSpinKitView.setVisibility(View.GONE);
    }

    @Override
    public void requestFail(String errMsg) {
        showToast(errMsg);
        mSpinKitView.setVisibility(View.GONE);

        liveBuyTips.setText("重新加载");
        liveBuyTips.setEnabled(true);
        liveBuyTips.setVisibility(View.VISIBLE);
        initConfig();
        // Makes a later tap on the tips button resend the detail request.
        mActionState = ActionState.getDetails;
    }

    @Override
    public void subscribeLiveSuccess() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        //预约成功
        mCurrentLiveItem.setDating(true);
        myBought();
    }

    @Override
    public void subscribeLiveFail(String msg) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        showToast(msg);
    }

    @Override
    public void buyLiveSuccess() {
        // Broadcasts a balance change so other screens listening on this key can refresh.
        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE").post("");
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        //购买成功
        mCurrentLiveItem.setBought(true);
        initConfig();
        myBought();
        mPresenter.getWealthInfo();
    }

    @Override
    public void buyLiveFail(String errMsg) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        showToast(errMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_buy;
    }

    /**
     * Values stored in mActionState by myBought and requestFail and read by the tips button
     * handler.
     */
    private enum ActionState {
        init, getDetails, subscribe, purchase, play, secret
    }
}
