/*
 * Shows the app's about page: a cover, title and text filled by the introduction callbacks, the
 * installed version name, a feedback entry, and a row that leads to an upgrade dialog. That row
 * only responds after checkVersionSuccess has stored currentVersionUpgrade and UpgradeUtil has set
 * isVersionUpgrade to true. A tap then goes through the permissions dispatcher to
 * downloadInstallNeeds, which serializes the version to JSON for UpgradeDialog.
 * upgradeDialogConvert parses that JSON back and either opens the download URL in another app or
 * downloads and installs the APK itself. A lifecycle-independent observer on "APK_VERSION_CHANGE"
 * re-runs the version check and is removed in onDestroy.
 */
package com.obtelor.wukong.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.DoubleEventListener;
import com.module.resource.base.dialog.UpgradeDialog;
import com.module.resource.base.dialog.UpgradeDialogConvert;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CheckVersionUpgrade;
import com.obtelor.wukong.bean.IntroduceBean;
import com.obtelor.wukong.mPresenter.AppAboutPresenter;
import com.obtelor.wukong.mPresenter.impl.AppAboutPresenterImpl;
import com.obtelor.wukong.mView.AppAboutView;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.obtelor.wukong.upgrade.UpgradeUtil;
import com.obtelor.wukong.utils.FilePathManager;
import com.obtelor.wukong.utils.FileProviderHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CustomDialogHolder;
import com.weavey.loading.lib.LoadingLayout;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AppAboutActivity extends BaseActivity<AppAboutPresenter> implements AppAboutView {

    /**
     * Tag for the log lines written when a download completes and when the install button is
     * tapped.
     */
    private static final String TAG = "AppAboutActivity";
    private LinearLayout leftLayout;
    private TextView barTitle;

    private LoadingLayout mLoadingLayout;
    private RCImageView aboutCover;
    private TextView aboutTitle;
    private TextView aboutIntro;
    private TextView about_version;
    private LinearLayout check_version_upgrade;
    private LinearLayout about_feedback;

    /**
     * Set only inside the UpgradeUtil callback in checkVersionSuccess. A later check that reports
     * no upgrade sets it back to false even though currentVersionUpgrade stays set.
     */
    private boolean isVersionUpgrade = false;
    /**
     * Last non-null server result. Both the upgrade row and downloadInstallNeeds require it to be
     * non-null together with isVersionUpgrade.
     */
    private CheckVersionUpgrade currentVersionUpgrade;

    /**
     * Dialog most recently shown by downloadInstallNeeds. Both the cancel button and exit()
     * dismiss this instance.
     */
    private UpgradeDialog mUpgradeDialog;

    /**
     * Registered with observeForever, so it fires whether or not the screen is visible. The posted
     * string is ignored, and every post triggers a new checkAppVersion call.
     */
    private Observer observer = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String obj) {
            mPresenter.checkAppVersion();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_about;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected AppAboutPresenter initInjector() {
        return new AppAboutPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();

        initBar();

        mLoadingLayout = (LoadingLayout) findViewById(R.id.about_loading);
        // Starts in the loading state. Both intro success and intro failure switch it to Success,
        // so a failed request does not leave the spinner showing.
        mLoadingLayout.setStatus(LoadingLayout.Loading);

        aboutCover = (RCImageView) findViewById(R.id.about_cover);
        aboutTitle = (TextView) findViewById(R.id.about_title);
        aboutIntro = (TextView) findViewById(R.id.about_intro);
        about_version = (TextView) findViewById(R.id.about_version);
        check_version_upgrade = (LinearLayout) findViewById(R.id.check_version_upgrade);
        about_feedback = (LinearLayout) findViewById(R.id.about_feedback);

    }

    private void initBar() {
        leftLayout = (LinearLayout) findViewById(R.id.bar_custom_icon_left_view);
        barTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);

        barTitle.setText("关于我们");

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Single taps on the title do nothing. Only repeated taps counted by DoubleEventListener
        // are acted on.
        barTitle.setOnClickListener(new DoubleEventListener() {
            @Override
            public void onSingleClick(View view) {

            }

            // Tapping the title more than six times opens the upgrade editor
            @Override
            public void onDoubleClick(View view, int count) {
                // The strict comparison means the seventh counted tap is the first to qualify. The
                // SingleClickUtil check must also pass, so not every tap past the threshold opens
                // the editor.
                if (6 < count) {
                    if (!SingleClickUtil.isSingleClick(view))
                        return;
                    openActivity(AppUpgradeEditActivity.class);
                }
            }
        });

    }


    @Override
    protected void bindEvent() {
        super.bindEvent();
        mPresenter.getNewTypes();

        // String.valueOf turns a null version name into the text "null" instead of throwing.
        about_version.setText(String.valueOf(AndTools.getVerName()));
        check_version_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any check has reported an upgrade, this tap does nothing. Afterwards, the
                // dispatcher calls downloadInstallNeeds at once if storage access is already
                // granted; otherwise it requests permission first.
                if (isVersionUpgrade && null != currentVersionUpgrade) {
                    AppAboutActivityPermissionsDispatcher.downloadInstallNeedsWithPermissionCheck(AppAboutActivity.this);
                }
            }
        });
        // The SingleClickUtil check gates the tap, so the feedback screen opens only when that
        // check passes.
        about_feedback.setOnClickListener(v -> {
            if (!SingleClickUtil.isSingleClick(v))
                return;
            openActivity(UserFeedbackActivity.class);
        });

        // The topic name must match both the one posted elsewhere and the one used in onDestroy.
        // Because observeForever is not bound to the lifecycle, the removal in onDestroy is what
        // releases this activity.
        LiveEventBus.get("APK_VERSION_CHANGE", String.class).observeForever(observer);
    }

    @Override
    protected void onDestroy() {
        LiveEventBus.get("APK_VERSION_CHANGE", String.class).removeObserver(observer);
        super.onDestroy();
    }

    @Override
    public void getIntroduceSuccess(IntroduceBean bean) {
        // Only changes the status if it is not already Success, so repeated callbacks do not reset
        // it.
        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
        // A null bean still clears the loading state, but the cover and text views keep their
        // layout defaults.
        if (null != bean) {
            GlideUtils.load(bean.getCover(), aboutCover);
            aboutTitle.setText(bean.getTitle());
            aboutIntro.setText(bean.getContent());
        }
    }

    @Override
    public void getIntroduceFail(String msg) {
        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
        showToast(msg);
    }


    @Override
    public void checkVersionSuccess(CheckVersionUpgrade checkVersion) {
        // A null result is ignored, so the previous currentVersionUpgrade and flag stay as they
        // were.
        if (null != checkVersion) {
            this.currentVersionUpgrade = checkVersion;
            // UpgradeUtil decides whether this version counts as an upgrade. Only a true result
            // replaces the version label with two green spans ("可更新" plus the new version name)
            // and changes the row's background. A false result clears the flag but leaves the
            // label unchanged.
            UpgradeUtil.CheckVersion(checkVersion, new UpgradeUtil.AppUpgradeListener() {
                @Override
                public void upgrade(boolean isUpgrade) {
                    isVersionUpgrade = isUpgrade;
                    if (isUpgrade) {
                        List<TextTypeSpan> list = new LinkedList<TextTypeSpan>();
                        list.add(new TextTypeSpan("可更新", "#4CD964"));
                        list.add(new TextTypeSpan(checkVersion.getName(), "#4CD964"));
                        SpanUtil.SpanDiversity(about_version, list);
                        check_version_upgrade.setBackgroundResource(R.drawable.checked_solid_black20);
                    }
                }
            });
        }
    }

    @Override
    public void checkVersionFail(String msg) {

    }

    /**
     * Reached only after the dispatcher confirms both storage permissions. The flag and version
     * are checked again here because the permission result can arrive after the state has changed.
     * UpgradeUtil is also asked again before the dialog is shown.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void downloadInstallNeeds() {
        if (isVersionUpgrade && null != currentVersionUpgrade) {
            UpgradeUtil.CheckVersion(currentVersionUpgrade, new UpgradeUtil.AppUpgradeListener() {
                @Override
                public void upgrade(boolean isUpgrade) {
                    if (isUpgrade) {
                        // The dialog factory accepts only a string. upgradeDialogConvert parses
                        // this JSON back into a CheckVersionUpgrade.
                        String json = new Gson().toJson(currentVersionUpgrade);
                        mUpgradeDialog = UpgradeDialog.newInstance(json, R.layout.layout_upgrade_version, upgradeDialogConvert);
                        mUpgradeDialog.show(getSupportFragmentManager(), "about_upgrade");
                    }
                }
            });
        }
    }

    /**
     * Forwards the result to the dispatcher. A grant on its request code runs
     * downloadInstallNeeds; a refusal goes to the denied or never-ask-again handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppAboutActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void downloadInstallRationale(final PermissionRequest request) {
        // No rationale is shown to the user; the system permission request is made immediately.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void downloadInstallDenied() {
        // Called when permission is refused but the system would still allow asking again.
        showToast("你拒绝了某些权限！");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void downloadInstallAskAgain() {
        // Called when the refusal is permanent. The message points the user to the system
        // settings.
        showToast("你拒绝了某些权限,请到手机的系统设置里 打开权限！");
    }


    /**
     * Fills the inflated upgrade layout from the JSON passed to UpgradeDialog.newInstance. It also
     * wires the cancel, update and install buttons to the dialog held in mUpgradeDialog.
     */
    private UpgradeDialogConvert upgradeDialogConvert = new UpgradeDialogConvert() {
        @Override
        public void convert(String content, View contentView) {
            CheckVersionUpgrade versionUpgrade = new Gson().fromJson(content, CheckVersionUpgrade.class);
            CustomDialogHolder.UpgradeViewHolder upgradeViewHolder = new CustomDialogHolder.UpgradeViewHolder(contentView);
            upgradeViewHolder.v_name.setText(versionUpgrade.getName());
            // An empty or null detail leaves the layout's default content text in place.
            if (!StringUtils.isNullOrEmpty(versionUpgrade.getDetail())) {
                upgradeViewHolder.v_content.setText(versionUpgrade.getDetail());
            }
            upgradeViewHolder.v_sure.setText("更新");
            // A required upgrade (isNeeds true) hides the cancel button, so the dialog cannot be
            // closed from that button.
            upgradeViewHolder.v_cancel.setVisibility(versionUpgrade.isNeeds() ? View.GONE : View.VISIBLE);

            upgradeViewHolder.v_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mUpgradeDialog) {
                        mUpgradeDialog.dismiss();
                    }
                }
            });
            upgradeViewHolder.v_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a non-internal version, the URL is handed to whichever app handles
                    // ACTION_VIEW. The button text changes to "下载中" but the dialog stays open.
                    if (!versionUpgrade.isInternal()) {
                        upgradeViewHolder.v_sure.setText("下载中");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(versionUpgrade.getUrl()));
                        startActivity(intent);
                    } else {
                        // For an internal version, the action buttons are swapped for the progress
                        // area. The APK is then saved to external storage under the prefix plus
                        // the version; for example, version 12 gives the name "yizx12.apk".
                        upgradeViewHolder.version_action.setVisibility(View.GONE);
                        upgradeViewHolder.download_progress.setVisibility(View.VISIBLE);
                        String fileName = "yizx" + versionUpgrade.getVersion() + ".apk";
                        UpgradeUtil.downloadFile(versionUpgrade.getUrl(), fileName, FilePathManager.getExternalStorageDirectory(), new UpgradeUtil.UpgradeDownloadListener() {
                            @Override
                            public void progress(int percent) {
                                // The same percent value drives both the text label and the seek
                                // bar.
                                upgradeViewHolder.version_progress.setText("下载中：" + percent + "%");
                                upgradeViewHolder.version_seekbar.setProgress(percent);
                            }

                            @Override
                            public void complete(String saveFilePath) {
                                Log.i(TAG, "UpgradeDialogConvert complete:fileName = " + saveFilePath);
                                upgradeViewHolder.download_progress.setVisibility(View.GONE);
                                upgradeViewHolder.v_install.setVisibility(View.VISIBLE);
                                // The saved path is stored on the install button so the user can
                                // retry installation if the automatic attempt on the next line is
                                // abandoned.
                                upgradeViewHolder.v_install.setTag(saveFilePath);
                                FileProviderHolder.installApk(AppAboutActivity.this, new File(saveFilePath));
                            }
                        });
                    }
                }
            });

            upgradeViewHolder.v_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the path stored by complete(). A null or empty tag means no download
                    // has finished, and the tap does nothing.
                    String saveFilePath = (String) v.getTag();
                    Log.i(TAG, "UpgradeDialogConvert complete:fileName = " + saveFilePath);
                    if (!StringUtils.isNullOrEmpty(saveFilePath)) {
                        FileProviderHolder.installApk(AppAboutActivity.this, new File(saveFilePath));
                    }
                }
            });
        }

        @Override
        public void exit() {
            // Dismisses the dialog instance held in mUpgradeDialog.
            mUpgradeDialog.dismiss();
        }
    };

}
