/*
 * Runs the daily sign-in screen. It loads the user's sign-in state through the presenter and shows
 * the streak count and a segmented progress bar toward the next reward milestone. It also lists
 * rewards that can be claimed. Click handlers open a loading dialog and call the presenter, and
 * the matching view callbacks update the views and dismiss that dialog. initSort picks the
 * milestones around the current streak and stores them in currentNode, preNode, nextNode and
 * nodeCount. The bar's max, its section labels and later progress updates all read those fields.
 * Success tips are reusable CustomDialogs whose views are filled by convert, chosen by label.
 */
package com.obtelor.wukong.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.NodeBubbleSeekBar.BubbleSeekBar;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.Reward;
import com.obtelor.wukong.bean.SignInBean;
import com.obtelor.wukong.bean.SignInUser;
import com.obtelor.wukong.mPresenter.AccountSignInPresenter;
import com.obtelor.wukong.mPresenter.impl.AccountSignInPresenterImpl;
import com.obtelor.wukong.mView.AccountSignInView;
import com.obtelor.wukong.web.CustomDialogHolder;
import com.weavey.loading.lib.LoadingLayout;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountSignInActivity extends BaseActivity<AccountSignInPresenter> implements AccountSignInView , CustomDialogConvert {

    private RecyclerView mRecyclerView;
    private CouponAdapters mCouponAdapters;
    private LoadingLayout mLoadingLayout;
    private BubbleSeekBar nodeProgressView;
    private TextView signinDay , signinAction , signinWelfareTitle;
    private CustomDialog userSignSuccessTip, couponReceiveSuccessTip;
    /** 当前状态节点信息 **/
    private long currentNode , preNode , nextNode;
    /**
     * Number of sections on the progress bar. initSort sets it to 1 or 2, and it also decides
     * whether the last label shows the next milestone or "max".
     */
    private int nodeCount;

    @Override
    protected AccountSignInPresenter initInjector() {
        return new AccountSignInPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starting value before any data arrives; initSort overwrites it once the rewards are
        // known.
        nodeCount = 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_sign_in;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.common_loading_layout);
        // Holds a non-zero status until initSigninState or initSigninFail sets it to 0.
        mLoadingLayout.setStatus(4);
        nodeProgressView = (BubbleSeekBar) findViewById(R.id.signin_node_progress);
        signinDay = (TextView) findViewById(R.id.signin_day);
        signinAction = (TextView) findViewById(R.id.accound_signin_action);
        signinWelfareTitle = (TextView) findViewById(R.id.signin_welfare_title);
        /**
         *
         * RecyclerView相关
         *
         */
        mRecyclerView = (RecyclerView) findViewById(R.id.signin_welfare_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCouponAdapters = new CouponAdapters(R.layout.view_coupon_signin_item);
        mCouponAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Claimed rewards only get a toast and never reach the presenter.
                Reward reward = mCouponAdapters.getItem(position);
                if (reward.isGot()){
                    showToast("领取过了");
                    return ;
                }
                //领取优惠券
                if (mPresenter != null){
                    // The dialog is created on first use and reused after that. The row position
                    // goes along with the reward id so receiveCouponSuccess can update that row.
                    if (null == receiveCouponDialog) receiveCouponDialog = LoadingDialog.newInstance();
                    receiveCouponDialog.show(getSupportFragmentManager(), "receiveCoupon");
                    mPresenter.receiveSigninCoupon(reward.getId(), position);
                }
            }
        });
        mRecyclerView.setAdapter(mCouponAdapters);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Placeholder state and labels shown until data arrives; initSort replaces both when the
        // response carries rewards.
        nodeProgressView.setProgress(0);
        nodeProgressView.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @NonNull
            @Override
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                array.clear();
                array.put(0, "+1");
                array.put(1, "+7");
                array.put(2, "+15");
                array.put(3, "+30");
                return array;
            }
        });
        // Requests the sign-in state that initSigninState or initSigninFail then renders.
        mPresenter.userSigninInfo();
        findViewById(R.id.sign_bar_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signinAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null){
                    // Created once and reused; userSigninSuccess and userSigninFail both dismiss
                    // it.
                    if (null == loadingDialog) loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), "signin");
                    mPresenter.userSignin();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initSigninState(SignInBean signInBean) {
        String days = String.valueOf(signInBean.getTimes());
        // Enlarges only the digits, characters 0 to days.length(), to size 36. For 12 that is "12"
        // in "12天", and the suffix keeps its normal size.
        SpanUtil.SpanChangTvSize(this, signinDay, days + "天", 0, days.length(), 36);
        // Raw streak count. When rewards exist, initSort immediately resets the bar to a value
        // relative to preNode.
        nodeProgressView.setProgress(signInBean.getTimes());
        // Once today's sign-in is done, the button is disabled and relabelled, so it cannot send a
        // second request.
        signinAction.setEnabled(!signInBean.isToday());
        signinAction.setText(signInBean.isToday() ? "已签到" : "签到");
        // Without rewards initSort never runs and preNode keeps its default of 0.
        // userSigninSuccess then sets the progress to the full streak count.
        if (signInBean.getRewards() != null && !signInBean.getRewards().isEmpty()){
            signinWelfareTitle.setVisibility(View.VISIBLE);
            initSort(signInBean);
            mCouponAdapters.setNewData(signInBean.getRewards());
        }
        if (mLoadingLayout.getStatus() != 0) mLoadingLayout.setStatus(0);
    }

    /** 签到节点控制 */
    private void initSort(SignInBean signInBean) {
        // Sorts the rewards by days in descending order. A TreeMap keyed by days does this, so two
        // rewards with the same day count collapse to the one put last.
        List<Reward> temp = signInBean.getRewards();
        Map<Long, Reward> input = new TreeMap<Long, Reward>(new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o2.compareTo(o1);
            }
        });
        for (Reward reward : temp)
        {
            input.put(reward.getDays(), reward);
        }
        Iterator<Map.Entry<Long, Reward>> iterator = input.entrySet().iterator();
        List<Reward> newSignInterestList = new LinkedList<Reward>();
        while (iterator.hasNext())
        {
            Map.Entry<Long, Reward> entry = iterator.next();
            newSignInterestList.add(entry.getValue());
        }
        int nowSignIndex = 0;
        // Keeps the last index whose milestone is still above the streak. In descending order that
        // is the smallest milestone not yet reached. With milestones 30, 15, 7, 1 and times 10,
        // the index ends at 1 (15). If times is 30 or more, nothing matches and the index stays 0,
        // the largest milestone.
        for (int i = 0; i < newSignInterestList.size(); i++)
        {
            Reward reward = newSignInterestList.get(i);
            if (signInBean.getTimes() < reward.getDays())
            {
                nowSignIndex = i;
            }
        }
        currentNode = newSignInterestList.get(nowSignIndex).getDays();
        // The list is descending, so the milestone below sits at index + 1 and the one above at
        // index - 1.
        int preSignIndex = nowSignIndex + 1;
        int nextSignIndex = nowSignIndex - 1;
        if(preSignIndex >= newSignInterestList.size())
        {
            // No milestone below the current one, so the bar starts at 0. Example: times 0 gives
            // currentNode 1 and preNode 0.
            preNode = 0;
        }
        else
        {
            preNode = newSignInterestList.get(preSignIndex).getDays();
        }
        if(nextSignIndex < 0)
        {
            // No larger milestone exists, so the bar has a single section ending at the current
            // one. Example: times 30 gives currentNode 30, preNode 15 and nodeCount 1.
            nextNode = currentNode;
            nodeCount = 1;
        }
        else
        {
            nextNode = newSignInterestList.get(nextSignIndex).getDays();
            nodeCount = 2;
        }
        // Leaves a single section whenever there is no distinct milestone after the current one.
        if (nextNode == currentNode)
        {
            nodeCount = 1;
        }
        // Progress is measured from preNode, so with times 10 and preNode 7 the bar shows 3.
        nodeProgressView.setProgress(signInBean.getTimes() - preNode);
        // With two sections each spans currentNode - preNode, so the max doubles and the current
        // milestone sits at the middle boundary. For 7, 15, 30 the max is 2 * (15 - 7) = 16. With
        // one section the max is 15 - 7 = 8.
        nodeProgressView.getConfigBuilder().max(nodeCount > 1 ? 2 * (currentNode - preNode) :(currentNode - preNode)).sectionCount(nodeCount).build();
        // Replaces the placeholder labels with the milestone values. The third label reads "max"
        // when there is only one section.
        nodeProgressView.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @NonNull
            @Override
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                array.clear();
                array.put(0, "+" + preNode);
                array.put(1, "+" + currentNode);
                array.put(2, 1 < nodeCount ?  "+" + nextNode : "max");
                return array;
            }
        });
    }

    @Override
    public void initSigninFail(String message) {
        if (mLoadingLayout.getStatus() != 0) mLoadingLayout.setStatus(0);
        showToast(message);
    }

    /**
     * Separate dialogs for signing in and for claiming a coupon. Each is dismissed only by its own
     * success and fail callbacks.
     */
    LoadingDialog loadingDialog, receiveCouponDialog;

    @Override
    public void userSigninSuccess(SignInUser signInUser) {
        signinAction.setEnabled(false);
        signinAction.setText("已签到");
        String days = String.valueOf(signInUser.getTimes());
        SpanUtil.SpanChangTvSize(this, signinDay, days + "天", 0, days.length(), 36);
        // Reuses preNode from the last initSort, so the new count stays relative to the same bar.
        // The milestones are not recomputed here.
        nodeProgressView.setProgress(signInUser.getTimes() - preNode);
        if (loadingDialog != null) loadingDialog.dismiss();
        // Shown only after the loading dialog is dismissed.
        userSignSuccessDialog();
    }

    @Override
    public void userSigninFail(String message) {
        showToast(message);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void receiveCouponSuccess(SignInUser signInUser, int position) {
        // Marks the reward at that position as claimed so another tap only shows the toast, and
        // redraws just that row.
        mCouponAdapters.getItem(position).setGot(true);
        mCouponAdapters.notifyItemChanged(position);
        if (receiveCouponDialog != null) receiveCouponDialog.dismiss();
        couponReceiveSuccessDialog();
    }

    @Override
    public void receiveCouponFail(String message) {
        showToast(message);
        if (receiveCouponDialog != null) receiveCouponDialog.dismiss();
    }

    /**
     * Binds each Reward to a coupon row: its title and the number of consecutive days it needs.
     */
    private class CouponAdapters extends BaseQuickAdapter<Reward, BaseViewHolder> {

        public CouponAdapters(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Reward item) {
            TextView couponQuota = (TextView) helper.getView(R.id.coupon_quota);
            TextView signinEvent = (TextView) helper.getView(R.id.coupon_event);
            TextView couponState = (TextView) helper.getView(R.id.coupon_state);
            // The title is set only when it is not a null string.
            if (!StringUtils.isNullString(item.getTitle())) couponQuota.setText(item.getTitle());
            signinEvent.setText("连续签到"+ item.getDays() + "天");
        }

    }

    /** 用户签到成功 **/
    private void userSignSuccessDialog(){
        // Built once and reused on later sign-ins. this::convert fills the layout for the
        // tip_user_sign label.
        if (null == userSignSuccessTip) userSignSuccessTip = CustomDialog.newInstanceLabel(CustomDialogLabel.tip_user_sign, 1f, R.layout.dialog_normal_tip_layout, this::convert);
        userSignSuccessTip.show(getSupportFragmentManager(), CustomDialogLabel.tip_user_sign.getLabel());
    }

    /** 用户领券成功 **/
    private void couponReceiveSuccessDialog(){
        // Same pattern as the sign-in tip, using the tip_coupon_receive_success label and its own
        // cached instance.
        if (null == couponReceiveSuccessTip) couponReceiveSuccessTip = CustomDialog.newInstanceLabel(CustomDialogLabel.tip_coupon_receive_success, 1f, R.layout.dialog_normal_tip_layout, this::convert);
        couponReceiveSuccessTip.show(getSupportFragmentManager(), CustomDialogLabel.tip_coupon_receive_success.getLabel());
    }


    @Override
    public void convert(CustomDialogLabel label, String tag, View container) {
        // Both labels use the same layout and the same white "确定" button; they differ only in the
        // background image. The close icon is hidden, so the button is the way to dismiss the tip.
        switch (label) {
            case tip_user_sign:
                CustomDialogHolder.ViewHolderNormal viewHolderUserSign = new CustomDialogHolder.ViewHolderNormal(container);
                viewHolderUserSign.tipBackground.setImageResource(R.mipmap.pic_user_sina_success_dialog_bg);
                viewHolderUserSign.tipEvent.setText("确定");
                viewHolderUserSign.tipEvent.setTextColor(Color.parseColor("#ffffff"));
                viewHolderUserSign.tipEvent.setBackgroundResource(R.drawable.selector_ffcc00_999999_r22);
                viewHolderUserSign.tipClose.setVisibility(View.GONE);
                viewHolderUserSign.tipEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the cached instance that userSignSuccessDialog showed.
                        if (null != userSignSuccessTip) userSignSuccessTip.dismiss();
                    }
                });
                break;

            case tip_coupon_receive_success:
                CustomDialogHolder.ViewHolderNormal viewHolderCouponReceive = new CustomDialogHolder.ViewHolderNormal(container);
                viewHolderCouponReceive.tipBackground.setImageResource(R.mipmap.pic_coupon_receive_success_dialog_bg);
                viewHolderCouponReceive.tipEvent.setText("确定");
                viewHolderCouponReceive.tipEvent.setTextColor(Color.parseColor("#ffffff"));
                viewHolderCouponReceive.tipEvent.setBackgroundResource(R.drawable.selector_ffcc00_999999_r22);
                viewHolderCouponReceive.tipClose.setVisibility(View.GONE);
                viewHolderCouponReceive.tipEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the cached coupon tip created in couponReceiveSuccessDialog.
                        if (null != couponReceiveSuccessTip) couponReceiveSuccessTip.dismiss();
                    }
                });
                break;
        }
    }
}
