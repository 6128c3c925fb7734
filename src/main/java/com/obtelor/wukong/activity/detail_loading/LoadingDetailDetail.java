/*
 * Acts as a short-lived loading screen that takes a course id, asks LoadingDetailPresenter for the
 * course, and hands the result on to CourseDetailsWebActivity. start puts the id in as a string
 * extra, initBundle reads it back, and bindEvent sends the request through the presenter from
 * initInjector. The presenter answers through getInfoSuccess or getDetailFail, and requestComplete
 * closes this screen.
 */
package com.obtelor.wukong.activity.detail_loading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.mPresenter.LoadingDetailPresenter;
import com.obtelor.wukong.mPresenter.impl.LoadingDetailPresenterImpl;
import com.obtelor.wukong.mView.LoadingDetailView;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

public class LoadingDetailDetail extends BaseActivity<LoadingDetailPresenter> implements LoadingDetailView<CoursesItem> {
    public static final String BUNDLE_COURSE_ID = "BUNDLE_COURSE_ID";

    public static void start(Context context, Long course_id) {
        // String.valueOf turns a null Long into the text "null", which then passes the empty check
        // in bindEvent.
        start(context,String.valueOf(course_id));
    }

    public static void start(Context context, String course_id) {
        Intent intent = new Intent();
        intent.setClass(context, LoadingDetailDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_COURSE_ID, course_id);
        intent.putExtras(bundle);
        // An instance already at the top of the task receives this intent rather than a new one
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private String courseID;

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        courseID = getIntent().getStringExtra(BUNDLE_COURSE_ID);

    }

    @Override
    protected LoadingDetailPresenter initInjector() {
        return new LoadingDetailPresenterImpl();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // A missing or empty id sends no request.
        if (!StringUtils.isNullOrEmpty(courseID)) {
            mPresenter.getCourseDetail(courseID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading_course_detail;
    }

    @Override
    public void getInfoSuccess(CoursesItem bean) {
        if (bean == null) {
            // A null course opens nothing and only shows a toast.
            showToast("攻略内容维护中...");
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_courses", bean);
            bundle.putString(CourseDetailsWebActivity.EXTRA_COURSES_ID, String.valueOf(bean.getId()));
            openActivity(CourseDetailsWebActivity.class, bundle);
        }
    }

    @Override
    public void getDetailFail(String message) {
        // The presenter's message is not shown; the toast text is fixed.
        showToast("获取内容失败");
        finish();
    }

    @Override
    public void requestComplete() {
        finish();
    }

}
