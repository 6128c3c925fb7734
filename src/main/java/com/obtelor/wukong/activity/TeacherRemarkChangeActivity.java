/*
 * Edits the remark (alias) the user keeps for one teacher in the IM friend list. start passes the
 * teacher account id, initBundle reads it, and bindView prefills the input with the current alias
 * from the NIM contact provider. Saving first goes to the server through the presenter while a
 * cancellable loading dialog is shown. On success the returned string is written to the NIM friend
 * record as ALIAS, and callback closes the screen once that write succeeds.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.text.CustomTextWatcher;
import com.obtelor.wukong.R;
import com.obtelor.wukong.mPresenter.TeacherRemarkChangePresenter;
import com.obtelor.wukong.mPresenter.impl.TeacherRemarkChangePresenterImpl;
import com.obtelor.wukong.mView.TeacherRemarkChangeView;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class TeacherRemarkChangeActivity extends BaseActivity<TeacherRemarkChangePresenter> implements TeacherRemarkChangeView {

    /**
     * Intent extra key. Its value is the account id used both for the server request and for the
     * NIM friend update.
     */
    public static final String INTENT_EXTRA_TEACHER_ID = "intent_extra_teacher_id";
    private String teacherId;
    private EditText changeInput;
    private TextView inputSpeed;
    private TextView saveButton;

    private Disposable mDisposable;
    private LoadingDialog loadingDialog;

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // keyboardEnable makes the immersive bar setup adjust the layout for the soft keyboard, so
        // the input stays visible while typing.
        ImmersionBar.with(this)
                .keyboardEnable(true).init();
    }

    public static void start(Context context, String teacherId) {
        Intent intent = new Intent();
        intent.setClass(context, TeacherRemarkChangeActivity.class);
        intent.putExtra(INTENT_EXTRA_TEACHER_ID, teacherId);
        // If this screen is already on top of the task, no second copy is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        teacherId = getIntent().getStringExtra(INTENT_EXTRA_TEACHER_ID);
    }

    @Override
    protected TeacherRemarkChangePresenter initInjector() {
        return new TeacherRemarkChangePresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        changeInput = findViewById(R.id.remark_change_input);
        inputSpeed = findViewById(R.id.input_speed);
        //初始化备注
        String alias = NimUIKit.getContactProvider().getAlias(teacherId);
        if (!StringUtils.isNullOrEmpty(alias)) {
            changeInput.setText(alias);
            changeInput.setSelection(alias.length());
            changeInput.setFocusable(true);
        }
    }

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton = findViewById(R.id.bar_custom_right_text_large);
        saveButton.setText(R.string.save);
        saveButton.setTextColor(getResources().getColor(R.color.text_ffcc00_999999));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = changeInput.getText().toString();
                // An empty remark is rejected. Otherwise the server keeps it, then it is written to
                // the IM friend record as the alias, and the outcome arrives in callback.
                if (StringUtils.isNullString(remark)) {
                    showToast("备注不能为空!");
                } else {
                    saveRemark(remark);
                }
            }
        });
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stops with a toast if no teacher id was passed. Otherwise it shows the loading dialog and
     * starts the server call. The presenter hands back its Disposable through the listener, and
     * closing the dialog disposes it to cancel the request. If mPresenter is null, nothing
     * happens.
     */
    private void saveRemark(String remark) {
        if (StringUtils.isNullString(teacherId)) {
            showToast("传入的帐号为空");
            return;
        }
        if (mPresenter != null) {
            if (this.loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance();
            }
            loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                @Override
                public void dismiss() {
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                    }
                }
            });
            loadingDialog.show(getSupportFragmentManager(), "loading");
            mPresenter.changeTeacherRemark(teacherId, remark, new NormalListener<Disposable>() {
                @Override
                public void Result(Disposable disposable) {
                    mDisposable = disposable;
                }
            });
        }

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        changeInput.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // The counter shows the length. For example, 3 characters display "3/10".
                if (StringUtils.isNullString(input)) {
                    inputSpeed.setText("0/10");
                } else {
                    int len = input.length();
                    inputSpeed.setText(len + "/10");
                }
            }
        });
    }

    /**
     * Runs only after the NIM alias write succeeds: it hides the keyboard, shows a success toast
     * and finishes the activity.
     */
    private void onUpdateCompleted() {
        // 通知成功, 隐藏键盘, 关闭界面
        showKeyboard(false);
        showToastDelayed(R.string.user_info_update_success);
        finish();
    }

    /**
     * 修改回调
     */
    RequestCallbackWrapper callback = new RequestCallbackWrapper() {

        // Receives the result of updateFriendFields. The DialogMaker progress dialog is dismissed
        // first whatever the result. Success closes the screen, a timeout shows a failure toast,
        // and any other code leaves the screen open with no message.
        @Override
        public void onResult(int code, Object result, Throwable exception) {
            DialogMaker.dismissProgressDialog();
            if (code == ResponseCode.RES_SUCCESS) {
                onUpdateCompleted();
            } else if (code == ResponseCode.RES_ETIMEOUT) {
                showToastDelayed(R.string.user_info_update_failed);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_remark_change;
    }

    /**
     * message is the string the presenter returns after the server accepts the change, and that
     * string, not the typed text, becomes the NIM alias. The loading dialog closes here at once,
     * before the NIM write finishes, so callback alone decides whether the screen closes.
     */
    @Override
    public void changeRemarkSuccess(String message) {

        Map<FriendFieldEnum, Object> map = new HashMap<>();
        map.put(FriendFieldEnum.ALIAS, message);
        NIMClient.getService(FriendService.class).updateFriendFields(teacherId, map).setCallback(callback);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * A server failure only closes the loading dialog. message is not shown, and the user can edit
     * and save again.
     */
    @Override
    public void changeRemarkFail(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
