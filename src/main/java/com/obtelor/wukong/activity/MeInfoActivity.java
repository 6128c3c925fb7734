/*
 * Shows the signed-in account's profile rows (avatar, nickname, gender, address, signature) and
 * lets the user change each one. Row taps go through EventClickListener by event code. Nickname
 * and signature open MeChangeNicknameActivity, gender opens a two-choice dialog filled in by
 * convert, address fetches a GPS fix, and avatar opens the Matisse picker, whose pick is cropped
 * into outPhoto before upload. Avatar, gender and address changes all go through uploadAccount,
 * which shows loadingDialog and calls the presenter; uploadSuccess or uploadFail closes it. The
 * rows are filled from AccountHolder at bind time and again whenever an AccountInfo is posted on
 * the UPDATE_ACCOUNT_INFO bus channel.
 */
package com.obtelor.wukong.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.MatisseEngine.GlideEngine;
import com.module.resource.base.MatisseUtils.MatisseSizeFilter;
import com.module.resource.base.PermissionsUtils.PermissionsUtil;
import com.module.resource.base.bean.LocationGPS;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.LocationsUtil;
import com.module.resource.base.utils.PhotoCropUtil;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.UserWeChatInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.MeInfoPresenter;
import com.obtelor.wukong.mPresenter.impl.MeInfoPresenterImpl;
import com.obtelor.wukong.mView.MeInfoView;
import com.obtelor.wukong.tab_index.GenderTab;
import com.obtelor.wukong.utils.FilePathManager;
import com.obtelor.wukong.utils.FileProviderHolder;
import com.obtelor.wukong.utils.GenderUtils;
import com.obtelor.wukong.utils.GlideUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

/**
 * Implements CustomDialogConvert so that dialogs created with this activity as converter call back
 * into convert to fill in their views.
 */
public class MeInfoActivity extends BaseActivity<MeInfoPresenter> implements MeInfoView, CustomDialogConvert {
    private static final String TAG = "MeInfoActivity";
    private TextView title;
    private LinearLayout changeAvatar;
    private TextView changeAvatarTab;
    private CirclePhotoView avatar;
    private LinearLayout changeNickname;
    private TextView changeNicknameTab;
    private TextView changeNicknameName;
    private LinearLayout changeGender;
    private TextView changeGenderTab;
    private TextView changeGenderName;
    private LinearLayout changeAddress;
    private TextView changeAddressTab;
    private TextView changeAddressName;
    private LinearLayout changeAutograph;
    private TextView changeAutographName;
    private ImageView change_item_arrow;
    private SpinKitView addSpinKitView;
    /**
     * Target file handed to the camera, named after the current time in milliseconds, for example
     * 1700000000000.jpg.
     */
    private File takePhoto;
    private CustomDialog pictureDialog;
    /**
     * Last fix delivered to locationInit's callback; passed to uploadAccount as type 3.
     */
    private LocationGPS currentLocationGPS = null;
    /**
     * Set by the gender dialog's buttons just before initUserGender reads it.
     */
    private GenderTab currentUserGender = null;

    /**
     * May be null; every reader in this class checks for null before using it.
     */
    private AccountInfo accountInfo;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected MeInfoPresenter initInjector() {
        return new MeInfoPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        title = findViewById(R.id.group_title_16_inset15_name);
//        头像 TAB
        changeAvatar = findViewById(R.id.me_info_change_avatar);
        changeAvatarTab = changeAvatar.findViewById(R.id.me_info_change_item_tab);
        avatar = changeAvatar.findViewById(R.id.me_info_change_item_pic);
///        昵称 TAB
        changeNickname = findViewById(R.id.me_info_change_nickname);
        changeNicknameTab = changeNickname.findViewById(R.id.me_info_change_item_tab);
        changeNicknameName = changeNickname.findViewById(R.id.me_info_change_item_name);
//        性别 TAB
        changeGender = findViewById(R.id.me_info_change_gender);
        changeGenderTab = changeGender.findViewById(R.id.me_info_change_item_tab);
        changeGenderName = changeGender.findViewById(R.id.me_info_change_item_name);
//        地址 TAB
        changeAddress = findViewById(R.id.me_info_change_address);
        changeAddressTab = changeAddress.findViewById(R.id.me_info_change_item_tab);
        changeAddressName = changeAddress.findViewById(R.id.me_info_change_item_name);
        addSpinKitView = changeAddress.findViewById(R.id.view_spin_kit_loading);
        // The address row shows no arrow, because tapping it requests a location fix instead of
        // opening an edit screen.
        changeAddress.findViewById(R.id.me_info_change_item_arrow).setVisibility(View.INVISIBLE);
//        个性签名 TAB
        changeAutograph = findViewById(R.id.me_info_change_autograph);
        // Looked up from the whole layout rather than inside changeAutograph, unlike the other
        // rows' text views.
        changeAutographName = findViewById(R.id.me_info_change_sign_content);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Must be read before initUserInfo below; if no account is stored, the rows keep only
        // their labels.
        accountInfo = AccountHolder.readCurrentAccount();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new EventClickListener(1));
        title.setText(R.string.account_info);
        changeAvatarTab.setText(R.string.avatar_change);
        changeNicknameTab.setText(R.string.nickname);
        changeGenderTab.setText(R.string.gender);
        changeAddressTab.setText(R.string.address);
        initUserInfo();
//        头像
        changeAvatar.setOnClickListener(new EventClickListener(2));
///        昵称
        changeNickname.setOnClickListener(new EventClickListener(3));
///        性别
        changeGender.setOnClickListener(new EventClickListener(4));
///        地址
        changeAddress.setOnClickListener(new EventClickListener(5));
///        个性签名
        changeAutograph.setOnClickListener(new EventClickListener(6));
    }

    /**
     * Copies accountInfo into the rows and does nothing when it is null. Avatar, nickname and
     * signature come from the extra object and are skipped when extra is null; gender and address
     * come from the account itself.
     */
    private void initUserInfo() {
        if (this.accountInfo != null) {
            UserWeChatInfo extra = accountInfo.getExtra();
            if (accountInfo.getExtra() != null) {
                // The avatar view is made visible only when a non-empty URL exists, so an account
                // without one leaves it as the layout defines it.
                if (!StringUtils.isNullString(extra.getTrueAvatar())) {
                    GlideUtils.loadAvatar(this, extra.getTrueAvatar(), avatar);
                    avatar.setVisibility(View.VISIBLE);
                }
                changeNicknameName.setText(extra.getTrueName());
                changeAutographName.setText(extra.getSign());
            }
            GenderUtils.setGendeName(changeGenderName, accountInfo.getGender());
            // Null or empty parts become "" and the rest are joined with no separator: province
            // "Zhejiang" and city "Hangzhou" give "ZhejiangHangzhou", and both missing give "".
            changeAddressName.setText((StringUtils.isNullOrEmpty(accountInfo.getProvince()) ? "" : accountInfo.getProvince())
                    + (StringUtils.isNullOrEmpty(accountInfo.getCity()) ? "" : accountInfo.getCity()));
        }
    }

    /**
     * Type selects the field: 1 sends avatarUrl, 2 sends gender, 3 sends the parts of locationGPS.
     * Arguments for the other types are ignored and may be null. Any other type still shows the
     * loading dialog but calls nothing, so nothing closes it.
     */
    private void uploadAccount(int type, String avatarUrl, String gender, LocationGPS locationGPS) {
        // With no presenter, no dialog is shown and nothing is sent.
        if (mPresenter == null) {
            return;
        }
        loadingDialog = LoadingDialog.newInstance();
        loadingDialog.show(getSupportFragmentManager(), "loading");
        switch (type) {
            case 1:
                mPresenter.accountUpdateAvatar(this, avatarUrl);
                break;
            case 2:
                mPresenter.accountUpdateGender(gender);
                break;
            case 3:
                // locationGPS must be non-null here; the only type-3 caller passes the fix from
                // the location callback.
                String latitude = String.valueOf(locationGPS.getLatitude());
                String longitude = String.valueOf(locationGPS.getLongitude());
                String province = locationGPS.getAdmin();
                String city = locationGPS.getLocality();
                mPresenter.accountUpdateAddress(latitude, longitude, province, city);
                break;
        }
    }


    private CustomDialog genderDialog;

    @Override
    public void convert(CustomDialogLabel label, String tag, View view) {
        switch (label) {
            case picture:
                ViewHolder holder = new ViewHolder(view);
                holder.dialogPictureTitle.setText(R.string.avatar_select);
                holder.dialogPictureAlbum.setText(R.string.album);
                holder.dialogPictureCamera.setText(R.string.camera);
                holder.dialogPictureAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: dialogPictureAlbum");
                        FileProviderHolder.cameraPhotoAlbum(MeInfoActivity.this);
                        if (pictureDialog != null)
                            pictureDialog.dismiss();
                    }
                });
                holder.dialogPictureCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: dialogPictureCamera");
                        // A new file is made for each camera tap, so earlier shots are not
                        // overwritten.
                        takePhoto = FilePathManager.getExternalFilesDir(System.currentTimeMillis() + ".jpg");
                        FileProviderHolder.cameraPhotoTake(MeInfoActivity.this, takePhoto);
                        if (pictureDialog != null)
                            pictureDialog.dismiss();
                    }
                });
                break;
            case gender:
                ViewHolder viewHolder = new ViewHolder(view);
                viewHolder.dialogPictureTitle.setText(R.string.gender);
                // The album button becomes "male" and the camera button "female"; the ids keep
                // their picture names because the layout is shared.
                viewHolder.dialogPictureAlbum.setText(R.string.gender_male);
                viewHolder.dialogPictureCamera.setText(R.string.gender_female);
                viewHolder.dialogPictureAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentUserGender = GenderTab.male;
                        initUserGender();
                    }
                });
                viewHolder.dialogPictureCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentUserGender = GenderTab.female;
                        initUserGender();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows the chosen gender at once, before the server answers, then closes the dialog and
     * uploads the gender's value. currentUserGender must already be set.
     */
    private void initUserGender() {
        changeGenderName.setText(currentUserGender.getText());
        if (genderDialog != null)
            genderDialog.dismiss();
        uploadAccount(2, null, currentUserGender.getValue(), null);
    }

    @Override
    public void uploadSuccess(AccountInfo info) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        showToast("修改成功");
    }

    @Override
    public void uploadFail(String msg) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        showToast(msg);
    }

    LoadingDialog loadingDialog;

    @Override
    protected void receiveLiveEventBus() {
        super.receiveLiveEventBus();
        // Observing with this activity as lifecycle owner limits delivery to the activity's
        // lifecycle.
        LiveEventBus.get("UPDATE_ACCOUNT_INFO", AccountInfo.class).observe(this, new Observer<AccountInfo>() {
            @Override
            public void onChanged(@Nullable AccountInfo info) {
                // Replaces the cached account outright, so a null post clears it and initUserInfo
                // then leaves the rows unchanged.
                accountInfo = info;
                initUserInfo();
            }
        });
    }

    /**
     * 头像选择
     */
    private void accountAvatarSetting() {
        // When the check fails, the picker is not opened here; onRequestPermissionsResult with
        // code 6002 calls this method again once the first permission is granted.
        if (PermissionsUtil.permissionsCheck(this, 6002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}))

            Matisse
                    .from(MeInfoActivity.this)
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                    .addFilter(new MatisseSizeFilter(MimeType.ofImage(), 10485760, 200, 200))
                    .maxOriginalSize(10)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).maxSelectable(1).thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new GlideEngine())
                    .showSingleMediaType(true)
                    .originalEnable(true).forResult(7002);
    }

    /**
     * 地址选择
     */
    private void locationInit() {
        // Same permission pattern, with code 6020. If location services are off, nothing happens
        // and no spinner appears.
        if (PermissionsUtil.permissionsCheck(this, 6020, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}))


            if (LocationsUtil.isLocationEnabled(MeInfoActivity.this)) {
                addSpinKitView.setVisibility(View.VISIBLE);
                // The spinner stays visible until this callback runs; the callback shows only the
                // locality, not the province.
                LocationsUtil.initLocation(MeInfoActivity.this, new NormalListener<LocationGPS>() {
                @Override
                public void Result(LocationGPS locationGPS) {
                    currentLocationGPS = locationGPS;
                    Log.i(TAG, "Result: = " + locationGPS.toString());
                    changeAddressName.setText(locationGPS.getLocality());
                    addSpinKitView.setVisibility(View.GONE);
                    uploadAccount(3, null, null, currentLocationGPS);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. For example, storage granted but camera denied
        // still reruns accountAvatarSetting, which checks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 6002:
                    accountAvatarSetting();
                    break;
                case 6020:
                    locationInit();
                    break;
            }
        }
    }

    /**
     * Destination of the crop; written in the 7002 branch and read when 1007 returns.
     */
    private File outPhoto;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the crop target path across activity recreation, so the 1007 result can still find
        // the file after a restart.
        if (outPhoto != null)
            outState.putString("outPhoto", outPhoto.getAbsolutePath());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String outPhotoPath = savedInstanceState.getString("outPhoto");
        if (outPhotoPath != null)
            outPhoto = new File(outPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7002:
                    // Only the first selected Uri is used; with maxSelectable(1) there is at most
                    // one.
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    Matisse.obtainPathResult(data);
                    if (mSelected != null) {
                        if (!mSelected.isEmpty()) {
                            // A fresh timestamped file is made for each pick and handed to the
                            // crop as its output Uri.
                            outPhoto = FilePathManager.getExternalFilesDir(System.currentTimeMillis() + ".jpg");
                            PhotoCropUtil.cropPhoto(this, mSelected.get(0), Uri.fromFile(outPhoto));
                        }
                    }
                    break;
                case 1007:
                    // outPhoto must have been set by the 7002 branch or restored from saved state.
                    // The upload happens only if a file exists at that path.
                    if (outPhoto.exists()) {
                        Log.i(TAG, "onActivityResult: imageContentUri = " + PhotoCropUtil.getImageContentUri(this, outPhoto).toString());
                        GlideUtils.loadAvatar(this, outPhoto.getAbsolutePath(), avatar);
                        uploadAccount(1, outPhoto.getAbsolutePath(), null, null);
                    }
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_info;
    }

    /**
     * Holds the three text views of dialog_view_picture: title plus two buttons, reused by both
     * dialogs.
     */
    static class ViewHolder {
        TextView dialogPictureTitle;
        TextView dialogPictureAlbum;
        TextView dialogPictureCamera;

        ViewHolder(View view) {
            dialogPictureTitle = view.findViewById(R.id.dialog_picture_title);
            dialogPictureAlbum = view.findViewById(R.id.dialog_picture_album);
            dialogPictureCamera = view.findViewById(R.id.dialog_picture_camera);
        }
    }

    /**
     * Maps a fixed event code to a row action: 1 back, 2 avatar, 3 nickname, 4 gender, 5 address,
     * 6 signature. Unknown codes do nothing.
     */
    private class EventClickListener implements View.OnClickListener {

        private int event;

        public EventClickListener(int event) {
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            switch (event) {
                case 1:
                    finish();
                    break;
                case 2:
                    accountAvatarSetting();
                    break;
                case 3://昵称
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("changeCat", MeChangeNicknameActivity.Change.changeNickname);
                    // Passes the current nickname, or "" when the account, extra or name is
                    // missing, so the edit screen always gets a string.
                    bundle.putString("CHNAGE_CONTENT", accountInfo != null && accountInfo.getExtra() != null &&
                            !StringUtils.isNullOrEmpty(accountInfo.getExtra().getTrueName()) ? accountInfo.getExtra().getTrueName() : "");
                    openActivity(MeChangeNicknameActivity.class, bundle);
                    break;
                case 4:
                    // Stored in genderDialog so that initUserGender can dismiss it after a choice.
                    genderDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.gender, R.layout.dialog_view_picture, MeInfoActivity.this);
                    genderDialog.show(getSupportFragmentManager(), "gender_select");
                    break;
                case 5:
                    locationInit();
                    break;
                case 6://个性签名
                    Bundle bundle0 = new Bundle();
                    bundle0.putSerializable("changeCat", MeChangeNicknameActivity.Change.changeAutograph);
                    bundle0.putString("CHNAGE_CONTENT", accountInfo != null && accountInfo.getExtra() != null &&
                            !StringUtils.isNullOrEmpty(accountInfo.getExtra().getSign()) ? accountInfo.getExtra().getSign() : "");
                    openActivity(MeChangeNicknameActivity.class, bundle0);

                    break;
            }
        }
    }
}
