/*
 * Lets the user report a teacher, identified by the id passed to start, by picking one reason and
 * one rights-holder category from two tag flows. initData fills both lists from the enum
 * constants, and bindView builds the flows over them, so the lists must exist before bindView
 * runs. Tag clicks toggle the current selections, and submit requires both before it sends one
 * text message through the presenter while a loading dialog is shown. The presenter answers
 * through pushFeedbackSuccess or pushFeedbackFail, which update that dialog and dismiss it after
 * two seconds.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.flow.FlowLayout;
import com.module.resource.base.flow.TagAdapter;
import com.module.resource.base.flow.TagFlowLayout;
import com.obtelor.wukong.R;
import com.obtelor.wukong.mPresenter.ReportPresenter;
import com.obtelor.wukong.mPresenter.impl.ReportPresenterImpl;
import com.obtelor.wukong.mView.ReportView;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ReportActivity extends BaseActivity<ReportPresenter> implements ReportView{

    private static final String TAG = "ReportActivity_";

    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        intent.putExtra(TEACHER_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//已在栈顶时不再新建实例
        context.startActivity(intent);
    }

    /**
     * Extra key written by start and read back in initBundle into teacherId.
     */
    public static final String TEACHER_ID = "teacher_id";

    private LayoutInflater layoutInflater;
    private NestedScrollView reportContainerView;

    private TextView reportSubmit;

    private TagAdapter<ReportItem> tagAdapter;
    private TagAdapter<ReportCategory> categoryAdapter;

    private TagFlowLayout reportMarkContainer;
    private TagFlowLayout reportCatContainer;

    /**
     * Created anew on each submit; it is null until the first submit, which is why both result
     * callbacks check for it.
     */
    LoadingDialog loadingDialog;
    private String teacherId;

    /**
     * Replaced in initData by a fixed-size list over ReportItem.values(), so its initial empty
     * LinkedList is never shown.
     */
    private List<ReportItem> reportContent = new LinkedList<>();

    /**
     * Each constant's mark is both the label shown on its tag and the text sent as the report
     * content.
     */
    enum ReportItem {
        Report_a001("低俗色情"),Report_a002("垃圾广告"),Report_a003("辱骂攻击"),
        Report_a004("暴露我的隐私"),Report_a005("其他违法信息"),Report_a006("抄袭我的内容"),
        Report_a007("内容低俗无意义"),Report_a008("有关我的不实描述");
        private String mark;

        ReportItem(String mark) {
            this.mark = mark;
        }

        public String getMark() {
            return mark;
        }
    }

    private List<ReportCategory> reportCategorys = new LinkedList<>();

    /**
     * Each category string is both the tag label and the value sent on submit.
     */
    enum ReportCategory {
        Report_cat001("权利人是个人"),Report_cat002("权利人是公司或者组织");
        private String category;
        ReportCategory(String category) {
            this.category = category;
        }
        public String getCategory(){
            return category;
        }
    }

    /**
     * null means nothing is selected; the tag click listeners toggle these and the submit handler
     * requires both.
     */
    private ReportItem currentReportContent;
    private ReportCategory currentReportCategory;

    @Override
    protected ReportPresenter initInjector() {
        return new ReportPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        teacherId = getIntent().getStringExtra(TEACHER_ID);
    }

    @Override
    protected void initData() {
        super.initData();
        // Arrays.asList returns a fixed-size list backed by the values array, in declaration
        // order, and the adapters' positions follow that order.
        reportContent = Arrays.asList(ReportItem.values());
        reportCategorys = Arrays.asList(ReportCategory.values());
    }

    @Override
    protected void bindView() {
        super.bindView();

        layoutInflater = LayoutInflater.from(getContext());
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reportContainerView = findViewById(R.id.report_container_view);
        reportSubmit = findViewById(R.id.report_submit);
        initTagFlowData();
        initReportCatFlowData();
        // Adds a vertical over-scroll bounce to the scroll container.
        OverScrollDecoratorHelper.setUpStaticOverScroll(reportContainerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void initTagFlowData() {
        reportMarkContainer = findViewById(R.id.report_mark_container);
        tagAdapter = new TagAdapter<ReportItem>(reportContent) {
            @Override
            public View getView(FlowLayout parent, int position, ReportItem s) {
                // Inflated against the container for its layout params but not attached, leaving
                // the TagFlowLayout to add the view itself.
                View view = layoutInflater.inflate(R.layout.view_item_report_flow_tag,reportMarkContainer,false);
                TextView tagName = view.findViewById(R.id.view_item_report_flow_tag_name);
                tagName.setText(s.getMark());
                return view;
            }
        };
        reportMarkContainer.setAdapter(tagAdapter);
        reportMarkContainer.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Clicking the selected reason again clears it, and clicking another replaces it.
                // For example, Report_a001 then Report_a001 gives null, and Report_a001 then
                // Report_a003 gives Report_a003.
                ReportItem reportItem = tagAdapter.getItem(position);
                if(reportItem.equals(currentReportContent)){
                    currentReportContent = null;
                }else {
                    currentReportContent = reportItem;
                }
                return true;
            }
        });
    }

    private void initReportCatFlowData() {
        reportCatContainer = findViewById(R.id.report_cat_flow);
        categoryAdapter = new TagAdapter<ReportCategory>(reportCategorys) {
            @Override
            public View getView(FlowLayout parent, int position, ReportCategory s) {
                View view = layoutInflater.inflate(R.layout.view_item_report_cat_tag,reportCatContainer,false);
                TextView tagName = view.findViewById(R.id.view_item_report_cat_tag_name);
                tagName.setText(s.getCategory());
                return view;
            }
        };
        reportCatContainer.setAdapter(categoryAdapter);
        reportCatContainer.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same toggle rule as the reason tags: a repeat click clears the category, and a
                // different one replaces it.
                ReportCategory reportCategory = categoryAdapter.getItem(position);
                if(reportCategory.equals(currentReportCategory)){
                    currentReportCategory = null;
                }else {
                    currentReportCategory = reportCategory;
                }
                return true;
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        reportSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is checked before the category, so with neither selected only the
                // reason prompt is shown.
                if(currentReportContent == null){
                    showToast("请选择举报类型");
                    return;
                }
                if(currentReportCategory == null){
                    showToast("请选择权利人类型");
                    return;
                }
                String teacherId = ReportActivity.this.teacherId;
                String reportContent = currentReportContent.getMark();
                String currentReportCategory = ReportActivity.this.currentReportCategory.getCategory();

                // A new dialog is shown for each submit, and the field then points at it, so the
                // result callbacks update the latest one.
                loadingDialog = LoadingDialog.newInstance(false);
                loadingDialog.show(getSupportFragmentManager(),"loading");
                // Sends three newline-separated lines: the teacher id, then "ReportContent:" plus
                // the reason label, then "currentReportCategory:" plus the category label. For
                // example: t1, ReportContent:垃圾广告, currentReportCategory:权利人是个人.
                mPresenter.fromFeedbackSub(teacherId + "\n" + "ReportContent:" + reportContent + "\n" + "currentReportCategory:"
                        + currentReportCategory,null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * Left empty; the Disposable is not kept.
     */
    @Override
    public void resetDisposable(Disposable disposable) {

    }

    @Override
    public void pushFeedbackSuccess() {
        // The dialog shows success, and a Handler dismisses it 2000 ms later; the activity itself
        // stays open.
        if(loadingDialog != null){
            loadingDialog.loadingSuccess(R.mipmap.ic_loading_success,"提交成功",18,"#ffcc00",true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(loadingDialog != null)
                        loadingDialog.dismiss();
                }
            },2000);
        }
    }

    @Override
    public void pushFeedbackFail(String msg) {
        // Shows the presenter's msg in the dialog in failure style, then dismisses it after the
        // same 2000 ms delay.
        if(loadingDialog != null){
            loadingDialog.loadingFail(R.drawable.ic_view_loading_layout_error,msg,12,"#666666",false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(loadingDialog != null)
                        loadingDialog.dismiss();
                }
            },2000);
        }
    }
}
