/*
 * Acts as a short-lived loading screen for an event: it takes an id, asks LoadingDetailPresenter
 * for the event, and opens EntityActiveEnrollActivity with the result. start puts the id in as a
 * string extra, initBundle reads it back, and bindEvent sends the request. The answer arrives
 * through getInfoSuccess or getDetailFail, and requestComplete closes this screen.
 */
package com.obtelor.wukong.activity.detail_loading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.mPresenter.LoadingDetailPresenter;
import com.obtelor.wukong.mPresenter.impl.LoadingDetailPresenterImpl;
import com.obtelor.wukong.mView.LoadingDetailView;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;

public class LoadingEntityActive extends BaseActivity<LoadingDetailPresenter> implements LoadingDetailView<EntityActive> {

    public static final String BUNDLE_ACTIVE_ID = "BUNDLE_ACTIVE_ID";

    public static void start(Context context, long active_id) {
        // A primitive long cannot be null, so this overload always stores a decimal number string.
        start(context, String.valueOf(active_id));
    }

    public static void start(Context context, String active_id) {
        Intent intent = new Intent();
        intent.setClass(context, LoadingEntityActive.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ACTIVE_ID, active_id);
        intent.putExtras(bundle);
        // An instance already at the top of the task receives this intent rather than a new one
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private String activeID;

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        activeID = getIntent().getStringExtra(BUNDLE_ACTIVE_ID);
    }

    @Override
    protected LoadingDetailPresenter initInjector() {
        return new LoadingDetailPresenterImpl();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // A missing or empty id sends no request.
        if (!StringUtils.isNullOrEmpty(activeID)) {
            mPresenter.getActiveDetail(activeID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading_course_detail;
    }

    @Override
    public void getInfoSuccess(EntityActive active) {

        if (active == null) {
            showToast("维护中...");
        } else {
            Bundle bundle = new Bundle();
            // The event travels under the "extra_courses" key, the same key the course loader
            // uses, with its id as a string under EXTRA_ACTIVE_ID.
            bundle.putParcelable("extra_courses", active);
            bundle.putString(EntityActiveEnrollActivity.EXTRA_ACTIVE_ID, String.valueOf(active.getId()));
            openActivity(EntityActiveEnrollActivity.class, bundle);
        }
    }

    @Override
    public void getDetailFail(String message) {
        // The presenter's message is ignored in favour of a fixed toast before closing.
        showToast("获取内容失败");
        finish();
    }

    @Override
    public void requestComplete() {
        finish();
    }

}
