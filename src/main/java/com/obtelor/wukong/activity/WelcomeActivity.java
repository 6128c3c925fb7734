/*
 * Reads the cached guide adverts, picks one at random and loads its picture into the image view.
 * Tapping the picture opens the advert and reports the click through the presenter. The presenter
 * drives a countdown of COUNTDOWN steps, calling countdownCounting to update the skip label and
 * countdownReset when the countdown ends. Both the end of the countdown and a tap on the skip
 * label finish this screen and open MainActivity unless the activity manager already holds one.
 */
package com.obtelor.wukong.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.mvp.MvpActivityManager;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.holder.AdvertHolder;
import com.obtelor.wukong.mPresenter.WelcomePresenter;
import com.obtelor.wukong.mPresenter.impl.WelcomePresenterImpl;
import com.obtelor.wukong.mView.WelcomeView;

import java.util.List;
import java.util.Random;

/**
 * 欢迎界面：显示一张缓存的广告图并倒计时，结束后进入主界面。
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements WelcomeView {

    private static final String TAG = "WelcomeActivity";
    ImageView mIv;
    TextView countDown;
    private static final Long COUNTDOWN = 6L;

    @Override
    protected void bindView() {
        super.bindView();
        mIv = findViewById(R.id.mIv);
        countDown = findViewById(R.id.count_down);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        final List<AdsItem> AdsItem = CommonCacheHolder.readGuideAdvert();
        if (AdsItem != null && !AdsItem.isEmpty()) {
            // nextInt(size) returns 0 to size-1, so a list of three adverts picks index 0, 1 or 2.
            final AdsItem item = AdsItem.get(new Random().nextInt(AdsItem.size()));
            Log.i(TAG, "bindEvent:   " + item.getPictureUrl());
            Glide.with(this).asBitmap().load(item.getPictureUrl()).apply(new RequestOptions().placeholder(R.mipmap.background_default_v)).into(mIv);
            mIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when SingleClickUtil rejects the tap for the 1500 ms window,
                    // so the advert is not opened again.
                    if (!SingleClickUtil.isSingleClick(v, 1500))
                        return;
                    AdvertHolder.fromAdvert(WelcomeActivity.this, item);
                    if (item != null) {
                        mPresenter.advertClick(item.getId());
                    }
                }
            });
        }
        // Without a presenter no countdown runs, and only the skip label leaves this screen.
        if (mPresenter != null) {
            mPresenter.countdownLogic(COUNTDOWN);
        }

        countDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first and checking for an existing MainActivity avoids stacking a
                // second one when this screen was opened over it.
                finish();
                if (!MvpActivityManager.getInstance().isExist(MainActivity.class))
                    openActivity(MainActivity.class);
            }
        });
    }

    @Override
    protected WelcomePresenter initInjector() {
        return new WelcomePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.bar_transparent;
    }

    @Override
    public void countdownCounting(Long time) {
        // Converts the reported value into seconds left. With COUNTDOWN at 6, a value of 0 shows
        // 跳过(5) and a value of 4 shows 跳过(1). A value of 5 gives 0 and leaves the label unchanged.
        time = COUNTDOWN - time - 1;
        if (countDown != null && 0 != time) {
            countDown.setText("跳过(" + time + ")");
        }
    }

    @Override
    public void countdownReset() {
        Log.i(TAG, "countdownReset: YMDHMSS ; " + TimeUtils.timestamp_YMDHMSS(System.currentTimeMillis()));
        finish();
        if (!MvpActivityManager.getInstance().isExist(MainActivity.class))
            openActivity(MainActivity.class);
    }
}
