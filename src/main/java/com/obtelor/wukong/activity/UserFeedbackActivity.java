/*
 * Lets the user type feedback and submit it through the presenter, with a loading dialog shown
 * while the request is pending. The title bar's submit text trims the input, rejects blank text,
 * shows the dialog and calls fromFeedbackSub. The presenter hands its subscription back through
 * resetDisposable and reports the outcome through pushFeedbackSuccess or pushFeedbackFail. The
 * dialog and the stored Disposable are shared by these paths: the dialog's dismiss listener
 * disposes a live subscription, so closing the dialog stops delivery of the result.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.mPresenter.UserFeedbackPresenter;
import com.obtelor.wukong.mPresenter.impl.UserFeedbackPresenterImpl;
import com.obtelor.wukong.mView.UserFeedbackView;

import io.reactivex.disposables.Disposable;

/**
 * 用户反馈
 */
public class UserFeedbackActivity extends BaseActivity<UserFeedbackPresenter> implements UserFeedbackView {

    private LinearLayout leftLayout;
    private TextView rightText;
    private EditText feedbackInput;
    /**
     * Created on the first submit and reused for every later one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only by the presenter through resetDisposable; it stays null until then, which the
     * dismiss listener checks before disposing.
     */
    private Disposable mDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // Lets ImmersionBar adjust the layout for the soft keyboard so the feedback input stays
        // visible while typing.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected UserFeedbackPresenter initInjector() {
        return new UserFeedbackPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();

        // These views must be found here, before bindEvent attaches listeners to them.
        leftLayout = this.findViewById(R.id.bar_custom_icon_left_view);
        rightText = this.findViewById(R.id.bar_custom_right_text_large);
        feedbackInput = this.findViewById(R.id.user_feedbeek_input);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserFeedbackActivity.this.finish();
            }
        });

        rightText.setText(R.string.submission);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that SingleClickUtil does not accept as single clicks, so rapid
                // tapping does not send duplicate submissions.
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }

                showKeyboard(false);

                // Trimmed so that input made only of spaces or line breaks counts as empty; for
                // example "  " becomes "" and shows the prompt instead of sending.
                String getInput = feedbackInput.getText().toString().trim();
                if (StringUtils.isNullString(getInput)) {
                    showToast("请输入要反馈的内容，或建议...");
                    return;
                }

                // Without a presenter nothing is sent and no dialog appears.
                if (mPresenter != null) {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog.newInstance();
                    }
                    loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                        @Override
                        public void dismiss() {
                            // Disposes only a subscription that is still live; if resetDisposable
                            // was never called the field is null and nothing happens.
                            if (mDisposable != null && !mDisposable.isDisposed())
                                mDisposable.dispose();
                        }
                    });
                    loadingDialog.show(getSupportFragmentManager(), "feedback");

                    // The outcome comes back through pushFeedbackSuccess or pushFeedbackFail,
                    // which both close the dialog.
                    mPresenter.fromFeedbackSub(getInput, null);
                }
            }
        });
        rightText.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetDisposable(Disposable disposable) {
        this.mDisposable = disposable;
    }

    @Override
    public void pushFeedbackSuccess() {
        // The input is cleared only on success, so a failed submission keeps the text for another
        // try.
        feedbackInput.setText(null);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        showToastDelayed("提交成功");
    }

    @Override
    public void pushFeedbackFail() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        showToastDelayed("提交失败");
    }
}
