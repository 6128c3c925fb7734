/*
 * A form for publishing a new app version: its version code, name, download link, update notes and
 * whether the upgrade is forced. The forced flag starts true and is kept in step with the switch
 * by its listener. On submit, the four text fields are checked in order and the version code is
 * parsed to an int. A loading dialog is then shown and the data goes to the presenter's
 * settingAppVersion. On success the dialog closes, the message is shown and the screen finishes;
 * on failure the dialog closes and the form stays open for another try.
 */
package com.obtelor.wukong.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.DoubleClickListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.widget.SwitchButton;
import com.obtelor.wukong.R;
import com.obtelor.wukong.mPresenter.AppUpgradeEditPresenter;
import com.obtelor.wukong.mPresenter.impl.AppUpgradeEditPresenterImpl;
import com.obtelor.wukong.mView.AppUpgradeEditView;
import com.obtelor.wukong.nimlive.util.sys.AndTools;

/**
 * 升级
 */
public class AppUpgradeEditActivity extends BaseActivity<AppUpgradeEditPresenter> implements AppUpgradeEditView {

    //标题栏
    private LinearLayout leftLayout;
    private TextView barTitle;
    //是否为强制升级
    private boolean necessaryUpgrade;
    //进度条
    private LoadingDialog loadingDialog;
    //是否强制升级
    private SwitchButton upgrade_necessary;
    //升级版本编码
    private EditText upgrade_code;
    //升级版本名称
    private EditText upgrade_name;
    //下载链接
    private EditText upgrade_download_url;
    //升级提示内容
    private EditText upgrade_content;
    //版本编辑提交事件
    private TextView upgrade_submit;

    @Override
    protected AppUpgradeEditPresenter initInjector() {
        return new AppUpgradeEditPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_upgrade_edit;
    }

    @Override
    protected void initData() {
        super.initData();
        // It starts true, so the switch is shown checked when bindEvent applies it.
        necessaryUpgrade = true;
    }

    @Override
    protected void bindView() {
        super.bindView();
        //公共标题栏
        initBar();

        initContainer();
    }


    /**
     * 设置公用标题栏
     */
    private void initBar() {
        leftLayout = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        barTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);
        barTitle.setText("版本更新编辑----自测");
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void initContainer() {
        //是否强制更新
        upgrade_necessary = findViewById(R.id.upgrade_edit_version_necessary);
        //升级版本编码
        upgrade_code = findViewById(R.id.upgrade_edit_version_code);
        //版本名称
        upgrade_name = findViewById(R.id.upgrade_edit_version_name);
        //下载链接
        upgrade_download_url = findViewById(R.id.upgrade_edit_version_download_url);
        //更新内容
        upgrade_content = findViewById(R.id.upgrade_edit_version_content);
        //提交表单
        upgrade_submit = findViewById(R.id.upgrade_edit_submit);

        // The hints show the installed version code and name for reference next to the new values.
        upgrade_code.setHint("请输入版本号(当前版本号:"+AndTools.getVerCode()+")");
        upgrade_name.setHint("请输入版本名称(当前版本名称:"+AndTools.getVerName()+")");
    }


    @Override
    protected void bindEvent() {
        super.bindEvent();
        // The initial state is applied before the listener is attached, so this call does not go
        // through it.
        upgrade_necessary.setChecked(necessaryUpgrade);
        upgrade_necessary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                necessaryUpgrade = isChecked;
            }
        });
        //提交
        upgrade_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String versionCode = upgrade_code.getText().toString();
                String name = upgrade_name.getText().toString();
                String downloadUrl = upgrade_download_url.getText().toString();
                String updateContent = upgrade_content.getText().toString();
                // The fields are checked in form order. The first one that StringUtils.isNull
                // rejects shows its own toast and stops the submit.
                if (StringUtils.isNull(versionCode)) {
                    showToast("请输入更新版本的版本号");
                    return;
                }
                if (StringUtils.isNull(name)) {
                    showToast("请输入更新版本的版本名称");
                    return;
                }
                if (StringUtils.isNull(downloadUrl)) {
                    showToast("请输入更新版本的下载链接");
                    return;
                }
                if (StringUtils.isNull(updateContent)) {
                    showToast("请输入更新版本的更新内容");
                    return;
                }
                // The version code is sent as an int, while the other fields stay strings.
                int vc = Integer.parseInt(versionCode);
                // The dialog is created on the first submit and reused for later ones.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.newInstance();
                }
                loadingDialog.show(getSupportFragmentManager(), "upgrade");
                // necessaryUpgrade is read at click time, so the switch's latest position is what
                // gets sent.
                mPresenter.settingAppVersion(vc, name, downloadUrl, updateContent, necessaryUpgrade);
            }

            @Override
            public void onDoubleClick(View v) {
                // A double click only shows this warning and sends no second request.
                showToast("正在请求中...请不要频繁提交!");
            }
        });
    }

    @Override
    public void upgradeEditSuccess(String msg) {
        // The dialog exists only after a submit has created it, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToast(msg);
        finish();
    }

    @Override
    public void upgradeEditFail(String err) {
        if (loadingDialog !=null){
            loadingDialog.dismiss();
        }
        // The activity stays open with the typed values kept, so the user can correct them and
        // submit again.
        showToast(err);
    }
}
