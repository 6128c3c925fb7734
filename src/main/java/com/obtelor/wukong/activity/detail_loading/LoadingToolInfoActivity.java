/*
 * Loads one auxiliary tool's details by id and opens WebAuxiliaryToolActivity with them. start
 * packs the tool id and its AuxiliaryTools.ToolType into the intent, initBundle reads both back,
 * and bindEvent requests the details through the presenter. The tool type takes no part in the
 * request; it is only carried through to the web screen alongside the returned ToolBean. Failures
 * toast the presenter's message and close.
 */
package com.obtelor.wukong.activity.detail_loading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.AuxiliaryTools;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.mPresenter.LoadingDetailPresenter;
import com.obtelor.wukong.mPresenter.impl.LoadingDetailPresenterImpl;
import com.obtelor.wukong.mView.LoadingDetailView;
import com.obtelor.wukong.web.WebAuxiliaryToolActivity;

public class LoadingToolInfoActivity extends BaseActivity<LoadingDetailPresenter> implements LoadingDetailView<ToolBean> {
    public static final String TOOL_ID = "tool_id";
    public static final String TOOL_TYPE = "tool_type";


    public static void start(Context context, AuxiliaryTools.ToolType typeL, String tool_id) {
        Intent intent = new Intent();
        intent.setClass(context, LoadingToolInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TOOL_ID, tool_id);
        // The enum travels as a Serializable and is cast back to ToolType in initBundle; a missing
        // extra yields null.
        bundle.putSerializable(TOOL_TYPE, typeL);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private AuxiliaryTools.ToolType mToolType;
    private String mToolId;

    @Override
    protected LoadingDetailPresenter initInjector() {
        return new LoadingDetailPresenterImpl();
    }


    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        mToolType = (AuxiliaryTools.ToolType) getIntent().getSerializableExtra(TOOL_TYPE);
        mToolId = getIntent().getStringExtra(TOOL_ID);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Sends mToolId as read from the intent, so callers must go through start or supply
        // TOOL_ID themselves.
        mPresenter.getToolDetail(mToolId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading_course_detail;
    }


    @Override
    public void getInfoSuccess(ToolBean bean) {
        if (bean == null) {
            showToast("维护中...");
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", bean);
            // The web screen receives the bean under "extra_content" and the type read at start-up
            // under "extra_type".
            bundle.putSerializable("extra_type", mToolType);
            openActivity(WebAuxiliaryToolActivity.class, bundle);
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
