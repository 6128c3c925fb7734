/*
 * Lets the user edit either the nickname or the signature, chosen by a Change value in the
 * starting Intent, which also carries the current text. initBundle reads both extras, bindView
 * looks up the views, and bindEvent attaches live character counters, shows the matching panel
 * through showCat and wires the bar buttons. Saving checks the text, shows a LoadingDialog and
 * calls the presenter, which reports back through uploadSuccess or uploadFail. The loadingDialog
 * field also marks a request in flight: while it is set, further save taps send nothing.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.text.CustomTextWatcher;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.mPresenter.MeChangeNicknamePresenter;
import com.obtelor.wukong.mPresenter.impl.MeChangeNicknamePresenterImpl;
import com.obtelor.wukong.mView.MeChangeNicknameView;

public class MeChangeNicknameActivity extends BaseActivity<MeChangeNicknamePresenter> implements MeChangeNicknameView {

    /**
     * Intent extra key for the Change that selects which panel is shown and which update is sent.
     */
    public static final String CAT = "changeCat";
    /**
     * Intent extra key for the existing text that pre-fills the chosen input.
     */
    public static final String CHNAGE_CONTENT = "CHNAGE_CONTENT";
    private static final String TAG = "MeChangeNicknameActivit";

    /**
     * normal hides both panels and makes the save button do nothing, since the save switch handles
     * only the other two values.
     */
    public enum Change {
        normal,
        changeNickname,
        changeAutograph
    }

    // 顶部导航栏
    private LinearLayout leftLayout;
    private TextView rightText, barTitle;

    // 修改昵称界面
    private ConstraintLayout nicknameView;
    private EditText nicknameInput;
    private TextView nicknameInputCount;

    // 修改签名界面
    private ConstraintLayout autographView;
    private EditText autographInput;
    private TextView autographInputCount;

    /**
     * showCat switches on this value, so the starting Intent has to carry a Change under CAT.
     */
    private Change changeCat;
    private String changeContent;

    /**
     * Non-null while an update request is pending; the save handler sends only when it is null.
     */
    LoadingDialog loadingDialog;

    @Override
    public void uploadSuccess(AccountInfo accountInfo) {
        // The dialog is dismissed but the field stays set, so no further save can be sent before
        // finish closes the screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToast("修改成功");
        finish();
    }

    @Override
    public void uploadFail(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so the user can tap save again after a failed update.
            loadingDialog = null;
        }
        showToast("修改失败");
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        changeCat = (Change) getIntent().getSerializableExtra(CAT);
        changeContent = getIntent().getStringExtra(CHNAGE_CONTENT);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_change_nickname;
    }

    @Override
    protected MeChangeNicknamePresenter initInjector() {
        return new MeChangeNicknamePresenterImpl();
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

        nicknameView = (ConstraintLayout) findViewById(R.id.me_change_nickname_view);
        nicknameInput = (EditText) findViewById(R.id.me_change_nickname_input);
        nicknameInputCount = (TextView) findViewById(R.id.me_change_nickname_input_count);

        autographView = (ConstraintLayout) findViewById(R.id.me_change_autograph_view);
        autographInput = (EditText) findViewById(R.id.me_change_autograph_input);
        autographInputCount = (TextView) findViewById(R.id.me_change_nickname_autograph_count);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // Each watcher gets a limit, 10 for the nickname and 40 for the signature, and reports an
        // Integer through Result. That number is shown beside the input against the limit, e.g. 3
        // becomes "3/10".
        nicknameInput.addTextChangedListener(new CustomTextWatcher(10, new NormalListener<Integer>() {
            @Override
            public void Result(Integer integer) {
                nicknameInputCount.setText(integer + "/10");
            }
        }));
        autographInput.addTextChangedListener(new CustomTextWatcher(40, new NormalListener<Integer>() {
            @Override
            public void Result(Integer integer) {
                autographInputCount.setText(integer + "/40");
            }
        }));

        showCat();

        leftLayout.setOnClickListener(new ActionListener(1));
        rightText.setText(R.string.conserve);
        rightText.setTextColor(getResources().getColor(R.color.text_ffcc00_999999));
        rightText.setOnClickListener(new ActionListener(2));
        rightText.setVisibility(View.VISIBLE);
    }

    private void showCat() {
        switch (changeCat) {
            case normal:
                nicknameView.setVisibility(View.GONE);
                autographView.setVisibility(View.GONE);
                break;
            case changeNickname:
                barTitle.setText("修改昵称");
                nicknameView.setVisibility(View.VISIBLE);
                autographView.setVisibility(View.GONE);
                nicknameInput.setText(changeContent);
                // Moves the cursor to the end of the pre-filled text, skipped when the content is
                // null or empty. Content "abc" puts the cursor at index 3.
                if (!StringUtils.isNullOrEmpty(changeContent)) {
                    nicknameInput.setSelection(changeContent.length());
                }
                break;
            case changeAutograph:
                barTitle.setText("修改签名");
                nicknameView.setVisibility(View.GONE);
                autographView.setVisibility(View.VISIBLE);
                autographInput.setText(changeContent);
                if (!StringUtils.isNullOrEmpty(changeContent)) {
                    autographInput.setSelection(changeContent.length());
                }
                break;
        }
    }

    /**
     * One listener class serves both bar buttons: action 1 closes the screen and action 2 saves
     * the text of the visible panel.
     */
    private class ActionListener implements View.OnClickListener {

        private int action;

        public ActionListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            switch (action) {
                case 1:
                    MeChangeNicknameActivity.this.finish();
                    break;
                case 2:

                    switch (changeCat) {
                        case changeNickname:
                            // 获取昵称
                            String nickname = nicknameInput.getText().toString();
                            // Text rejected by StringUtils.isNullString stops the save with a hint
                            // toast and sends nothing.
                            if (StringUtils.isNullString(nickname)) {
                                showToast(R.string.nickname_input_tips);
                                return;
                            }

                            // The dialog is created and shown before the request is sent, so a
                            // second tap finds loadingDialog set and sends nothing. With no
                            // presenter, the tap does nothing.
                            if (mPresenter != null && loadingDialog == null) {
                                loadingDialog = LoadingDialog.newInstance();
                                loadingDialog.show(getSupportFragmentManager(), "update");
                                mPresenter.accountUpdateNickname(nickname);
                            }

                            break;
                        case changeAutograph:
                            // 获取签名
                            String autograph = autographInput.getText().toString();
                            if (StringUtils.isNullString(autograph)) {
                                showToast("请输入签名 !!!");
                                return;
                            }

                            // Same guard as the nickname branch: one signature update at a time,
                            // and nothing is sent while a dialog is pending.
                            if (mPresenter != null && loadingDialog == null) {
                                loadingDialog = LoadingDialog.newInstance();
                                loadingDialog.show(getSupportFragmentManager(), "update");
                                mPresenter.accountUpdateSign(autograph);
                            }
                            break;
                    }
                    break;
            }
        }
    }

}
