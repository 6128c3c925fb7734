/*
 * Binds the current account to an inviter by invitation code, unless the cached account already
 * has one. initData reads the inviter id and name from AccountHolder, and bindEvent then either
 * locks the input and shows the existing binding, or enables entry. Submitting shows a loading
 * dialog and calls the presenter. The presenter returns the request's Disposable through
 * requestCallback, so dismissing the dialog cancels the request. On success the screen posts an
 * account-change event and closes.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.AppBindInvitationPresenter;
import com.obtelor.wukong.mPresenter.impl.AppBindInvitationPresenterImpl;
import com.obtelor.wukong.mView.AppBindInvitationView;

import io.reactivex.disposables.Disposable;

public class AppBindInvitationActivity extends BaseActivity<AppBindInvitationPresenter> implements AppBindInvitationView {

    private LinearLayout barLeft;
    private TextView titleName;
    private EditText bind_invitation_input;
    private TextView bind_invitation_submit;

    /**
     * May be null. Null, zero or a negative value all mean no inviter is bound.
     */
    private Long inviteUserId;
    private String inviteUserName;
    private LoadingDialog mLoadingDialog;

    private Disposable currentDisposable;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_bind_invitation;
    }

    @Override
    protected AppBindInvitationPresenter initInjector() {
        return new AppBindInvitationPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        // With no cached account, both fields stay null and the screen allows entry.
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        if (null == accountInfo) {
            inviteUserId = null;
        } else {
            inviteUserId = accountInfo.getInviteUserId();
            inviteUserName = accountInfo.getInviteUserName();
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        barLeft = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        titleName = (TextView) findViewById(R.id.group_title_16_inset15_name);
        bind_invitation_input = (EditText) findViewById(R.id.bind_invitation_input);
        bind_invitation_submit = (TextView) findViewById(R.id.bind_invitation_submit);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // For example, an id of 0 counts as unbound and gets the editable path. An id of 5 locks
        // the field and shows the inviter's name in the hint.
        if (null != inviteUserId && 0 < inviteUserId) {
            bind_invitation_input.setFocusable(false);
            bind_invitation_input.setFocusableInTouchMode(false);
            bind_invitation_input.setHint(getString(R.string.splicing_string,"绑定业务员:",inviteUserName));
            bind_invitation_submit.setEnabled(false);
            bind_invitation_submit.setText("已绑定");
        } else {
            bind_invitation_input.setFocusable(true);
            bind_invitation_input.setFocusableInTouchMode(true);
            bind_invitation_input.setHint("请输入验证码");
            bind_invitation_submit.setEnabled(true);
            bind_invitation_submit.setText("绑定");
        }

        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleName.setText(R.string.bind_invitation);

        bind_invitation_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invitationCode = bind_invitation_input.getText().toString().trim();
                // When StringUtils reports the trimmed input as empty, only the toast is shown and
                // no request is made.
                if (!StringUtils.isNullString(invitationCode)) {
                    // If the presenter is null, no dialog is shown and nothing is sent.
                    if (null != mPresenter) {
                        mLoadingDialog = LoadingDialog.newInstance();
                        mLoadingDialog.show(getSupportFragmentManager(), "loading");
                        // Dismissing the dialog, whether by the user or by a callback, disposes
                        // the pending request if it is still running.
                        mLoadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                            @Override
                            public void dismiss() {
                                if (null != currentDisposable && !currentDisposable.isDisposed()) {
                                    currentDisposable.dispose();
                                }
                            }
                        });
                        mPresenter.findBind(invitationCode);
                    }
                } else {
                    showToast("请输入邀请码!!!");
                }
                // Hides the keyboard after every tap, whether or not the code was valid.
                showKeyboard(false);
            }
        });

    }

    @Override
    public void requestCallback(Disposable disposable) {
        // Each new request replaces the stored Disposable. Only the latest one is disposed when
        // the dialog is dismissed.
        this.currentDisposable = disposable;
    }

    @Override
    public void findBindSuccess() {
        // Posted on the account-change topic so its observers can reload account info; the payload
        // string is not used here.
        LiveEventBus.get("EVENTS_ACCOUNT_INFO_CHANGE").post("");
        if (null != mLoadingDialog){
            mLoadingDialog.dismiss();
        }
        showToast("绑定成功");
        finish();
    }

    @Override
    public void findBindFail(String msg) {
        // On failure the screen stays open so the user can edit the code and try again.
        if (null != mLoadingDialog){
            mLoadingDialog.dismiss();
        }
        showToast(msg);
    }
}
