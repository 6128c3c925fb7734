/*
 * Shows a title and message taken from a NormalDialogBean in the launching intent, and returns
 * RESULT_OK to the caller when the confirm button is pressed.
 */
package com.obtelor.wukong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.NormalDialogBean;

public class NormalDialogActivity extends BaseActivity {


    /**
     * Intent extra key under which callers put the Parcelable NormalDialogBean.
     */
    public static final String BUNDLE_DIALOG_BEAN = "bundle_dialog_bean";

    private TextView dialogTitle, dialogContent;
    private NormalDialogBean showBeanContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Stays null if the extra is absent; bindView then leaves the title and content as the
        // layout defines them.
        showBeanContent = getIntent().getParcelableExtra(BUNDLE_DIALOG_BEAN);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void bindView() {
        super.bindView();
        dialogTitle = findViewById(R.id.normal_dialog_title);
        dialogContent = findViewById(R.id.normal_dialog_content);
        if (showBeanContent != null) {
            dialogTitle.setText(showBeanContent.getTitle());
            dialogContent.setText(showBeanContent.getContent());
        }
        findViewById(R.id.normal_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result intent carries no extras; callers learn only that confirm was
                // pressed.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_dialog_layout;
    }

    @Override
    protected MvpPresenter initInjector() {
        // No presenter is used by this screen.
        return null;
    }
}
