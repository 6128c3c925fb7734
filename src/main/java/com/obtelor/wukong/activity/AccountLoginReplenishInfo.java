/*
 * Collects the profile a user completes after logging in (avatar, nickname, signature, gender and
 * an optional location) and sends it through the presenter. bindView caches the views and
 * bindEvent wires one shared click listener and the length counters, then starts a location
 * lookup. The avatar is picked with Matisse behind a permission check, cropped into outPhoto in
 * onActivityResult, and previewed when the crop returns. Denied permissions come back through
 * onRequestPermissionsResult, which re-runs whichever method asked. Submit validates the inputs in
 * a fixed order and calls accountUpload, and the result arrives in uploadSuccess or uploadFail.
 */
package com.obtelor.wukong.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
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
import com.module.resource.base.text.CustomTextWatcher;
import com.module.resource.base.utils.LocationsUtil;
import com.module.resource.base.utils.PhotoCropUtil;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.config.PermissionRequestUtil;
import com.obtelor.wukong.mPresenter.LoginReplenishInfoPresenter;
import com.obtelor.wukong.mPresenter.impl.LoginReplenishInfoPresenterImpl;
import com.obtelor.wukong.mView.LoginReplenishInfoView;
import com.obtelor.wukong.tab_index.GenderTab;
import com.obtelor.wukong.utils.FilePathManager;
import com.obtelor.wukong.utils.FileProviderHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

/**
 * Implements CustomDialogConvert so that every CustomDialog it opens passes its inflated view back
 * to convert, which fills it according to the dialog's label.
 */
public class AccountLoginReplenishInfo extends BaseActivity<LoginReplenishInfoPresenter> implements LoginReplenishInfoView, CustomDialogConvert {

    private static final String TAG = "LoginReplenishInfoAc";

    /**
     * Request code handed to Matisse.forResult and matched in onActivityResult to start the crop.
     */
    private static final int REQUEST_CAMERA_PHOTO_ALBUM = 7002;

    CirclePhotoView accountAvatar;
    EditText inputNickname;
    TextView nicknameCount;
    EditText inputAutograph;
    TextView autographCount;
    TextView barCustomTextRight;
    /**
     * Created and shown only by the submit branch, and dismissed in uploadFail.
     */
    LoadingDialog loadingDialog;
    private CustomDialog pictureDialog;
    /**
     * Crop output file, assigned when an album pick returns; the submit check and the request 1007
     * branch both read it.
     */
    private File outPhoto;
    /**
     * Assigned only by the camera option of the picture dialog, with a fresh file name on each
     * tap.
     */
    private File takePhoto;
    private CustomDialog permissionDialog;
    //对话框
    private CustomDialog genderDialog;
    //当前位置
    private LocationGPS currentLocationGPS = null;
    //当前性别
    private GenderTab currentUserGender = null;

    /*----------------------------- 性别选择 -----------------------------*/
    private LinearLayout genderSelectLayout;
    /**
     * Shows the text of the chosen GenderTab after a tap in the gender dialog.
     */
    TextView replenishInfoGenderSelect;

    /**
     * Shows the locality from the most recent location callback.
     */
    TextView replenishInfoRefreshLocation;

    @Override
    protected LoginReplenishInfoPresenter initInjector() {
        // The presenter returned here is the one the submit branch reaches through mPresenter.
        return new LoginReplenishInfoPresenterImpl();
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.bar_transparent;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // keyboardEnable(true) makes the ImmersionBar setup account for the soft keyboard while
        // the nickname and signature fields are edited.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void bindView() {
        super.bindView();
        // bindEvent uses these fields (barCustomTextRight, accountAvatar, genderSelectLayout), so
        // they have to be bound before events are wired.
        accountAvatar = (CirclePhotoView) findViewById(R.id.account_avatar);
        inputNickname = (EditText) findViewById(R.id.input_nickname);
        nicknameCount = (TextView) findViewById(R.id.nickname_count);
        inputAutograph = (EditText) findViewById(R.id.input_autograph);
        autographCount = (TextView) findViewById(R.id.autograph_count);
        genderSelectLayout = (LinearLayout) findViewById(R.id.replenish_info_gender_layout);
        replenishInfoGenderSelect = (TextView) findViewById(R.id.replenish_info_gender_select);
        replenishInfoRefreshLocation = (TextView) findViewById(R.id.replenish_info_refresh_location);
        barCustomTextRight = (TextView) findViewById(R.id.bar_custom_right_text_small);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(eventClickListener);
        barCustomTextRight.setOnClickListener(eventClickListener);
        accountAvatar.setOnClickListener(eventClickListener);
        genderSelectLayout.setOnClickListener(eventClickListener);
        findViewById(R.id.replenish_info_city_layout).setOnClickListener(eventClickListener);
        findViewById(R.id.replenish_info_sub).setOnClickListener(eventClickListener);
        // The watcher is built with a limit of 10 and reports an Integer that is shown against
        // that limit, so a reported 3 becomes "3/10".
        inputNickname.addTextChangedListener(new CustomTextWatcher(10, new NormalListener<Integer>() {
            @Override
            public void Result(Integer num) {
                nicknameCount.setText(num + "/10");
            }
        }));

        // Same pattern with a limit of 40, so a reported 12 shows as "12/40".
        inputAutograph.addTextChangedListener(new CustomTextWatcher(40, new NormalListener<Integer>() {
            @Override
            public void Result(Integer num) {
                autographCount.setText(num + "/40");
            }
        }));
        // Starts the location lookup as soon as the screen is set up; if permission is missing,
        // the grant callback runs it again.
        locationInit();
    }

    private void accountAvatarSetting() {
        // Uses request code 6002, the same code onRequestPermissionsResult matches to call this
        // method again after a grant. The picker allows one image plus camera capture, and the
        // capture authority getPackageName() + ".fileprovider" must match a FileProvider declared
        // in the manifest, or capture cannot share the photo URI.
        if (PermissionsUtil.permissionsCheck(this, 6002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                    .addFilter(new MatisseSizeFilter(MimeType.ofImage(), 10485760, 320, 320))//自定义图片尺寸过滤器
                    .maxOriginalSize(10)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .maxSelectable(1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new GlideEngine())
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .forResult(REQUEST_CAMERA_PHOTO_ALBUM);
        }
    }

    /**
     * Request code for the location permission check, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 6020;

    /**
     * 位置信息 定位
     */
    private void locationInit() {
        // When permission is not yet held, permissionsCheck is given REQUEST_LOCATION and this
        // returns; the lookup resumes from the grant callback.
        if (!PermissionsUtil.permissionsCheck(this, REQUEST_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}))
            return;

        // Returns quietly when location services are off; tapping the city row calls locationInit
        // again later.
        if (!LocationsUtil.isLocationEnabled(this)) {
            return;
        }

        // The callback keeps the fix in currentLocationGPS, which the submit branch reads for
        // locality, latitude, longitude and admin.
        LocationsUtil.initLocation(this, new NormalListener<LocationGPS>() {
            @Override
            public void Result(LocationGPS locationGPS) {
                currentLocationGPS = locationGPS;
                Log.i(TAG, "Result: = " + locationGPS.toString());
                replenishInfoRefreshLocation.setText(locationGPS.getLocality());
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted first result counts, so after a denial the screen stays unchanged until
        // the user taps again.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            switch (requestCode) {
                case 6002:
                    accountAvatarSetting();
                    break;
                case REQUEST_LOCATION:
                    locationInit();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 头像的选中dialog
     */
    private void initDialogPicture() {
        //初始化一个对象
        pictureDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.picture, R.layout.dialog_view_picture, this::convert);
        // convert fills this dialog's view; the picture label selects the album and camera branch.
        pictureDialog.show(getSupportFragmentManager(), "login_rep");
    }


    @Override
    public void convert(CustomDialogLabel dialogLabel, String tags, View v) {
        Log.i(TAG, "PriceConvert: -----------------------------");
        switch (dialogLabel) {
            case picture:
                final ViewHolder holder = new ViewHolder(v);
                holder.dialogPictureTitle.setText(R.string.avatar_select);
                holder.dialogPictureAlbum.setText(R.string.album);
                holder.dialogPictureCamera.setText(R.string.camera);
                holder.dialogPictureAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: dialogPictureAlbum");
                        // Album choice leaves the file handling to FileProviderHolder, then closes
                        // the dialog.
                        FileProviderHolder.cameraPhotoAlbum(AccountLoginReplenishInfo.this);
                        if (null != pictureDialog)
                            pictureDialog.dismiss();
                    }
                });
                holder.dialogPictureCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: dialogPictureCamera");
                        // Names the capture file with the current time in milliseconds plus
                        // ".jpg", so each tap targets a new file.
                        takePhoto = FilePathManager.getExternalFilesDir(System.currentTimeMillis() + ".jpg");
                        FileProviderHolder.cameraPhotoTake(AccountLoginReplenishInfo.this, takePhoto);
                        if (null != pictureDialog)
                            pictureDialog.dismiss();
                    }
                });
                break;
            case gender:
                final ViewHolder genderHolder = new ViewHolder(v);
                genderHolder.dialogPictureTitle.setText(R.string.gender);
                genderHolder.dialogPictureAlbum.setText(R.string.gender_male);
                genderHolder.dialogPictureCamera.setText(R.string.gender_female);
                genderHolder.dialogPictureAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The album slot of the shared layout acts as "male" here; submit sends
                        // currentUserGender.getValue().
                        currentUserGender = GenderTab.male;
                        replenishInfoGenderSelect.setText(currentUserGender.getText());
                        if (null != genderDialog)
                            genderDialog.dismiss();
                    }
                });

                genderHolder.dialogPictureCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera slot acts as "female", and the same field and label are
                        // updated.
                        currentUserGender = GenderTab.female;
                        replenishInfoGenderSelect.setText(currentUserGender.getText());
                        if (null != genderDialog)
                            genderDialog.dismiss();
                    }
                });
                break;
            case permission:
                PermissionRequestUtil.ViewHolder holdes = new PermissionRequestUtil.ViewHolder(v);
                holdes.dialogTitle.setText("您拒绝了所需要的相关权限,需要进入系统设置手动修改设置");
                holdes.dialogSure.setText(R.string.sure);
                holdes.dialogCancel.setText(R.string.cancel);
                holdes.dialogSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system settings page for this app's package so the user can
                        // grant the denied permissions by hand; 1032 is the request code used.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 1032);
                        if (permissionDialog != null) permissionDialog.dismiss();
                    }
                });
                holdes.dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }


    /*---------------------------------------------------------------- Presenter 方法返回以及回调---------------------------------------------------------------- */


    /*----------------------------- 返回 -----------------------------*/


    @Override
    public void accountLogout(boolean isLogout) {
        // Shows the same message as the submit branch uses when no stored account is found.
        showToast("账号异常,重新登录!!!");
    }


    @Override
    public void uploadSuccess(AccountInfo accountInfo) {
        // Posts the returned AccountInfo on the LiveEventBus channel "ACCOUNT_INFO_FILL" so
        // observers elsewhere get the completed profile, then closes the screen.
        LiveEventBus.get("ACCOUNT_INFO_FILL").post(accountInfo);
        finish();
    }

    @Override
    public void uploadFail(String message) {
        // The loading dialog is dismissed so the user can submit again, and the message is shown.
        if (loadingDialog != null) loadingDialog.dismiss();
        showToast(message);
    }

    /*----------------------------- 事件 -----------------------------*/
    /**
     * 事件
     */
    private View.OnClickListener eventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener handles every clickable view; the branch is chosen by view id.
            switch (v.getId()) {
                case R.id.bar_custom_icon_left_view:
                case R.id.bar_custom_right_text_small:
                    // The back icon and the right bar text both close the screen without
                    // submitting anything.
                    finish();
                    break;
                case R.id.account_avatar:
                    //头像选择
                    accountAvatarSetting();
                    break;
                //城市
                case R.id.replenish_info_city_layout:
                    locationInit();
                    break;
                case R.id.replenish_info_gender_layout:
                    // The dialog is stored in genderDialog so the male and female handlers in
                    // convert can dismiss it.
                    genderDialog = CustomDialog.newInstanceLabel(CustomDialogLabel.gender, R.layout.dialog_view_picture, AccountLoginReplenishInfo.this::convert);
                    genderDialog.show(getSupportFragmentManager(), "gender_select");
                    break;
                case R.id.replenish_info_sub:
                    // Checks run in this order: avatar, nickname, signature, gender, then the
                    // stored account. Location is optional. outPhoto is set when an album pick
                    // starts the crop, so this also checks that the crop wrote the file.
                    if (outPhoto == null || !outPhoto.exists()) {
                        showToast("还没设置头像哦!!!");
                        return;
                    }
                    if (StringUtils.isNull(inputNickname.getText().toString())) {
                        showToast("昵称为空 !!");
                        return;
                    }
                    if (StringUtils.isNull(inputAutograph.getText().toString())) {
                        showToast("签名为空,写一点吧 !!");
                        return;
                    }
                    if (currentUserGender == null) {
                        showToast("请选择性别 !!");
                        return;
                    }
                    // The stored account supplies the token for the upload; when none is found the
                    // user is told to log in again.
                    AccountInfo holder = AccountHolder.readCurrentAccount();
                    if (holder == null) {
                        showToast("账号异常,重新登录!!!");
                        return;
                    }
                    // The loading dialog is shown before the upload starts, so uploadFail can
                    // dismiss it and let the user retry.
                    if (mPresenter != null) {
                        loadingDialog = LoadingDialog.newInstance(false);
                        loadingDialog.show(getSupportFragmentManager(), "loading");
                        // Location arguments are null when no fix was received; otherwise latitude
                        // and longitude go through String.valueOf, so 31.5 is sent as "31.5".
                        mPresenter.accountUpload(
                                AccountLoginReplenishInfo.this,
                                currentLocationGPS == null ? null : currentLocationGPS.getLocality(),
                                currentUserGender.getValue(),
                                currentLocationGPS == null ? null : String.valueOf(currentLocationGPS.getLatitude()),
                                currentLocationGPS == null ? null : String.valueOf(currentLocationGPS.getLongitude()),
                                currentLocationGPS == null ? null : currentLocationGPS.getAdmin(),
                                inputAutograph.getText().toString(),
                                holder.getToken(),
                                outPhoto.getAbsolutePath(),
                                inputNickname.getText().toString());
                    }
                    break;
            }
        }
    };


    /**
     * Wraps the three text views of dialog_view_picture; the gender dialog reuses the album and
     * camera slots for its two choices.
     */
    static class ViewHolder {
        TextView dialogPictureTitle;
        TextView dialogPictureAlbum;
        TextView dialogPictureCamera;

        ViewHolder(View view) {
            dialogPictureTitle = (TextView) view.findViewById(R.id.dialog_picture_title);
            dialogPictureAlbum = (TextView) view.findViewById(R.id.dialog_picture_album);
            dialogPictureCamera = (TextView) view.findViewById(R.id.dialog_picture_camera);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick or crop, is ignored, and
        // outPhoto keeps its earlier value.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA_PHOTO_ALBUM:
                // Only the first URI is used, which matches the picker's maxSelectable(1).
                List<Uri> mSelected = Matisse.obtainResult(data);
                Matisse.obtainPathResult(data);
                if (mSelected == null || mSelected.isEmpty()) {
                    return;
                } else {
                    // Each pick gets a new output file named with the current millisecond time,
                    // and the crop is told to write into it.
                    outPhoto = FilePathManager.getExternalFilesDir(System.currentTimeMillis() + ".jpg");
                    PhotoCropUtil.cropPhoto(this, mSelected.get(0), Uri.fromFile(outPhoto));
                }
                break;
            case 1007:
                // Request 1007 reads the file the album branch passed to PhotoCropUtil.cropPhoto;
                // the exists() check skips the preview if nothing was written.
                if (outPhoto != null && outPhoto.exists()) {
                    //从裁减中拿到的数据
                    GlideUtils.loadOriginalImage(outPhoto.getAbsolutePath(), accountAvatar);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout whose view ids bindView and bindEvent look up.
        return R.layout.activity_login_replenish_info;
    }


}
