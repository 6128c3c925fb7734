/*
 * Shows the signed-in user's membership grade screen. bindEvent styles the seek bar, reads the
 * cached account and asks the presenter for grade data. The presenter's callbacks store the grade
 * list, the account details and the user's grade. requestComplete then reads what they stored to
 * draw the header, select the user's grade row, set the seek bar range and show the recharge hint.
 * Tapping a row moves the highlight and loads that grade's intro image. The loading layout goes
 * from Loading to Success, or to Error on failure, and its reload button runs the request again.
 */
package com.obtelor.wukong.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.NodeBubbleSeekBar.BubbleSeekBar;
import com.module.resource.base.utils.ReckonUtils;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.UserVipPresenter;
import com.obtelor.wukong.mPresenter.impl.UserVipPresenterImpl;
import com.obtelor.wukong.mView.UserVipView;
import com.obtelor.wukong.utils.GlideUtils;
import com.weavey.loading.lib.LoadingLayout;

import java.math.BigDecimal;
import java.util.List;

/**
 * 会员等级
 */
public class UserVipActivity extends BaseActivity<UserVipPresenter> implements UserVipView {
    private static final String TAG = "UserVipActivity";

    private LoadingLayout loadingLayout;
    private CirclePhotoView user_vip_avatar;
    private TextView userVipGrade;
    private TextView user_vip_tips_b;
    private TextView user_vip_intro;
    private ImageView user_vip_pic;
    private BubbleSeekBar userVipStup;
    private RecyclerView recyclerView;
    private VipAdapters mVipAdapters;

    private AccountInfo currentAccountDetail;
    /**
     * The grade the presenter reports for the user; requestComplete looks it up in the adapter's
     * list to find currentIndex.
     */
    private VipGradeInfo indexVipGrade;//用户当前VIP

    /**
     * Raw grade values and the recharge total, kept before the division by 100 that the seek bar
     * needs.
     */
    private long start_position = 0;
    private long current_position = 0;
    private long end_position = 0;
    private int preIndex = 0;
    /**
     * Index of the highlighted row, or -1 when none is highlighted; the click listener only clears
     * the old highlight when this is 0 or more.
     */
    private int currentIndex = -1;
    private int nextIndex = 0;
    private VipGradeInfo currentVipGradeInfo;
    private VipGradeInfo nextVipGradeInfo;

    @Override
    protected UserVipPresenter initInjector() {
        return new UserVipPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_vip;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        // Resets to "nothing selected" so the first tap does not try to un-highlight a row.
        currentIndex = -1;
    }

    @Override
    protected void bindView() {
        super.bindView();

        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingLayout = (LoadingLayout) findViewById(R.id.vip_loading);
        loadingLayout.setStatus(LoadingLayout.Loading);
        // Retries the same request as the first load; if no cached account exists it goes straight
        // back to Error.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                initLoading();
            }
        });

        user_vip_avatar = (CirclePhotoView) findViewById(R.id.user_vip_avatar);
        userVipGrade = (TextView) findViewById(R.id.user_vip_grade);
        user_vip_tips_b = (TextView) findViewById(R.id.user_vip_tips_b);
        user_vip_intro = (TextView) findViewById(R.id.user_vip_intro);
        user_vip_pic = (ImageView) findViewById(R.id.user_vip_pic);
        userVipStup = (BubbleSeekBar) findViewById(R.id.user_vip_stup);
        recyclerView = (RecyclerView) findViewById(R.id.user_vip_array);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_v7));
        recyclerView.addItemDecoration(itemDecoration);

        //设置适配器
        mVipAdapters = new VipAdapters(R.layout.view_user_vip_item);
        //加载动画
        mVipAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setAdapter(mVipAdapters);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Un-highlights the previous row and redraws just that item, so only one row shows
                // as selected.
                if (currentIndex >= 0) {
                    mVipAdapters.getItem(currentIndex).setSelect(false);
                    mVipAdapters.notifyItemChanged(currentIndex);
                }

                mVipAdapters.getItem(position).setSelect(true);
                mVipAdapters.notifyItemChanged(position);

                currentIndex = position;
                // The intro image is reloaded only when the tapped grade has a non-empty URL;
                // otherwise the last image stays.
                if (!StringUtils.isNullString(mVipAdapters.getItem(position).getIntroUrl())) {
                    GlideUtils.loadIntoUseFitWidth(mVipAdapters.getItem(position).getIntroUrl(), R.mipmap.background_default_v, user_vip_pic);
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        userVipStup.getConfigBuilder()
                .secondTrackColor(ContextCompat.getColor(this, R.color.color_ffcc00))
                .secondTrackSize(3)
                .sectionTextColor(ContextCompat.getColor(this, R.color.color_333333))
                .sectionTextSize(10)
                .thumbColor(ContextCompat.getColor(this, R.color.transparent))
                .thumbTextColor(ContextCompat.getColor(this, R.color.color_666666))
                .thumbTextSize(10)
                .trackColor(ContextCompat.getColor(this, R.color.color_dadada))
                .trackSize(3)
                .showSectionText()
                .showThumbText()
                .build();

        // Read from the cache before the first request, because initLoading needs the account id.
        currentAccountDetail = AccountHolder.readCurrentAccount();
        initLoading();
    }

    private void initLoading() {
        // With no cached account no request is made, and the screen shows the error state with its
        // reload option.
        if (currentAccountDetail != null) {
            mPresenter.getVipContent(currentAccountDetail.getId());
        } else {
            loadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    @Override
    public void getVipAllSuccess(List<VipGradeInfo> vipGradeInfoList) {
        mVipAdapters.setNewData(vipGradeInfoList);
    }

    @Override
    public void getAccountInfoDetail(AccountInfo accountInfo) {
        // Replaces the cached account, so requestComplete shows the presenter's fresh name, avatar
        // and recharge total.
        currentAccountDetail = accountInfo;

    }

    @Override
    public void getUserVip(VipGradeInfo vipGradeInfo) {
        indexVipGrade = vipGradeInfo;

    }

    @Override
    public void requestComplete() {
        if (currentAccountDetail != null) {
            GlideUtils.loadAvatar(this, currentAccountDetail.getHolderAvatar(), user_vip_avatar);
            user_vip_intro.setText(currentAccountDetail.getHolderName());
        }

        if (indexVipGrade != null) {
            userVipGrade.setText(indexVipGrade.getName() + "级会员");
        }

        // The user's total recharge, in the same raw units as the grade values (hundredths of a
        // coin in the list).
        current_position = currentAccountDetail.getRecharge();

        List<VipGradeInfo> vipGradeInfos = mVipAdapters.getData();

        // Matching relies on VipGradeInfo equality. If the user's grade is not in the list, no row
        // is selected and the seek bar and hint stay unchanged.
        if (indexVipGrade != null && !vipGradeInfos.isEmpty() && vipGradeInfos.contains(indexVipGrade)) {
            if (vipGradeInfos.contains(indexVipGrade)) {
                currentIndex = vipGradeInfos.indexOf(indexVipGrade);

                // This picks the two grades that bound the seek bar. With 4 grades: index 0 gives
                // pre 0 and next 1; index 1 gives pre 1 and next 2; index 3 (the top grade) gives
                // pre 2 and next 3. A one-grade list gives pre 0 and next 0.
                if (currentIndex == 0) {//最低级别的
                    preIndex = currentIndex;
                    if (vipGradeInfos.size() > 1) {
                        nextIndex = 1;
                    } else {
                        nextIndex = 0;
                    }
                } else if (currentIndex == vipGradeInfos.size() - 1) {//最高级别的
                    nextIndex = currentIndex;
                    if (vipGradeInfos.size() > 1) {
                        preIndex = currentIndex - 1;
                    } else {
                        preIndex = 0;
                    }
                } else {//中间级别
                    preIndex = currentIndex;
                    nextIndex = currentIndex + 1;
                }
            }

            // Marks the user's own grade row as selected when the data arrives; currentIndex now
            // also guides later taps.
            mVipAdapters.getItem(currentIndex).setSelect(true);
            mVipAdapters.notifyItemChanged(currentIndex);

            VipGradeInfo preVip = mVipAdapters.getItem(preIndex);
            VipGradeInfo nextVip = mVipAdapters.getItem(nextIndex);

            start_position = preVip.getValue();
            end_position = nextVip.getValue();
            // The amount still needed to reach the next grade, worked out by ReckonUtils from the
            // next grade's value and the recharge total.
            BigDecimal bigDecimal = ReckonUtils.PriceSubtractComputeCut(end_position, current_position);

            // nextIndex equals currentIndex only for the top grade or a one-grade list. Those
            // users get the honorific text; everyone else sees how much more they must recharge.
            user_vip_tips_b.setText(nextIndex == currentIndex ? "尊贵的" + nextVip.getName() + "级会员" : "还需充值 " + bigDecimal + "币 达到 " + nextVip.getName() + "级会员");

            //注意滑块数值取整数，当前value做了一个取整/100处理
            userVipStup.getConfigBuilder()
                    .min(start_position / 100l)
                    .max(end_position / 100l)
                    .progress(current_position / 100l)
                    .build();

            // Shows the user's own grade intro image on first display, the same way a row tap
            // does.
            if (!StringUtils.isNullString(indexVipGrade.getIntroUrl())) {
                GlideUtils.loadIntoUseFitWidth(indexVipGrade.getIntroUrl(), R.mipmap.background_default_v, user_vip_pic);
            }
        }
        // Switches to Success only if the layout is not already there, so repeated completions
        // don't reset it.
        if (loadingLayout != null && loadingLayout.getStatus() != LoadingLayout.Success) {
            loadingLayout.setStatus(LoadingLayout.Success);//加载成功
        }
    }

    @Override
    public void requestFail(String message) {
        // Shows the presenter's message and switches to the error view, where reload calls
        // initLoading again.
        showToast(message);
        if (loadingLayout != null)
            loadingLayout.setStatus(LoadingLayout.Error);
    }


    /**
     * One row per grade: its name, its recharge threshold, and a highlight driven by the item's
     * select flag.
     */
    private class VipAdapters extends BaseQuickAdapter<VipGradeInfo, BaseViewHolder> {

        public VipAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipGradeInfo item) {
            helper.setText(R.id.user_vip_item_name, item.getName());
            TextView textView = helper.getView(R.id.user_vip_item_intro);
            // Grade values are stored in hundredths, so the threshold is divided by 100 before it
            // is shown as coins.
            textView.setText("充值: " + ReckonUtils.divide_cut(String.valueOf(item.getValue()), "100") + "币");

            View user_vip_item_view = helper.getView(R.id.user_vip_item_view);
            // Selection is shown through the pressed state and bold text. Both are set every time
            // a row is bound, so recycled rows never keep another item's highlight.
            user_vip_item_view.setPressed(item.isSelect());
            textView.setTypeface(Typeface.defaultFromStyle(item.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

}
