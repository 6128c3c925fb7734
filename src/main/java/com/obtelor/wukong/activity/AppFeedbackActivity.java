/*
 * Shows a feedback text box with a back button and a submit label in the title bar. It has no
 * presenter. A single ActionListener class handles both buttons, choosing its behaviour by the
 * action code given when it is created.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;

public class AppFeedbackActivity extends BaseActivity {

    private LinearLayout leftLayout;
    private TextView rightText;
    private TextView barTitle;
    private EditText feedbackInput;


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        leftLayout = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        rightText = (TextView) findViewById(R.id.bar_custom_right_text_large);

        barTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);
        feedbackInput = (EditText) findViewById(R.id.feedback_input);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // Action 1 closes the screen and action 2 submits. ActionListener treats any other code as
        // a no-op.
        leftLayout.setOnClickListener(new ActionListener(1));
        rightText.setText(R.string.submission);
        rightText.setOnClickListener(new ActionListener(2));
        rightText.setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutId() { return R.layout.activity_feedback; }

    @Override
    protected MvpPresenter initInjector() {
        // Returns no presenter; nothing in this screen uses mPresenter.
        return null;
    }

    private class ActionListener implements View.OnClickListener{

        /**
         * Fixed when the listener is created, so each listener instance always performs the same
         * branch.
         */
        private int action;
        public ActionListener(int action){
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            switch (action){
                case 1:
                    finish();
                    break;
                case 2:
                    // The text is not trimmed before StringUtils.isNullString checks it.
                    String content = feedbackInput.getText().toString();
                    if (StringUtils.isNullString(content)) {
                        showToast("请输入反馈内容!!!");
                        return;
                    }
                    // A non-empty entry only shows the same submission string as a toast and
                    // leaves the screen open.
                    showToast(R.string.submission);
                    break;
            }
        }
    }
}
