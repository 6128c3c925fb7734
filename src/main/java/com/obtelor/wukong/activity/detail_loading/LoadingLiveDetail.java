/*
 * Reads a live id from the BUNDLE_LIVE_ID string extra and requests the live details through
 * LoadingDetailPresenter. On a non-null result it opens LiveBuyActivity for that live. Unlike the
 * course and event loaders, a failure shows the presenter's own message before closing.
 */
package com.obtelor.wukong.activity.detail_loading;

import android.os.Bundle;

import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.LiveBuyActivity;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.mPresenter.LoadingDetailPresenter;
import com.obtelor.wukong.mPresenter.impl.LoadingDetailPresenterImpl;
import com.obtelor.wukong.mView.LoadingDetailView;

public class LoadingLiveDetail extends BaseActivity<LoadingDetailPresenter> implements LoadingDetailView<LiveItem> {

    public static final String BUNDLE_LIVE_ID = "BUNDLE_LIVE_ID";


    private String live_id;

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        live_id = getIntent().getStringExtra(BUNDLE_LIVE_ID);
    }

    @Override
    protected LoadingDetailPresenter initInjector() {
        return new LoadingDetailPresenterImpl();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // A missing or empty id sends no request.
        if (!StringUtils.isNullOrEmpty(live_id)) {
            mPresenter.getLiveDetail(live_id);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading_course_detail;
    }


    @Override
    public void getInfoSuccess(LiveItem liveItem) {
        if (liveItem == null) {
            showToast("维护中...");
        } else {
            Bundle bundle = new Bundle();
            // Only the id is forwarded, as a string under "intent_extra_live_key"; the rest of the
            // LiveItem is not passed on.
            bundle.putString("intent_extra_live_key", String.valueOf(liveItem.getId()));
            openActivity(LiveBuyActivity.class, bundle);
        }
    }

    @Override
    public void getDetailFail(String message) {
        showToast(message);
        finish();
    }

    @Override
    public void requestComplete() {
        finish();
    }

}
