/*
 * Screen for composing a question with a title, body text and either up to nine photos or a single
 * video. The user picks attachments through Matisse, gated by runtime permissions, and the chosen
 * URIs are shown in a MultiPictureView. On submit, a presenter is handed either the attachment
 * list or nothing. It reports progress back through the view callbacks, handing over Disposables
 * that the loading dialog cancels when it closes. mediaType records the kind the user is currently
 * picking, while mediaTypeOld records the kind of attachments already held, and switching between
 * them first asks the user to confirm.
 */
package com.obtelor.wukong.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.goyourfly.multi_picture.MultiPictureView;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.MatisseEngine.GlideEngine;
import com.module.resource.base.MatisseUtils.MatisseSizeFilter;
import com.module.resource.base.MenuTab.CameraMenu;
import com.module.resource.base.PermissionsUtils.PermissionsUtil;
import com.module.resource.base.compress.video.VideoCompress;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.mPresenter.MainExploreFragmentQuestionsCreatePresenter;
import com.obtelor.wukong.mPresenter.impl.MainExploreFragmentQuestionsCreatePresenterImpl;
import com.obtelor.wukong.mView.MainExploreFragmentQuestionsCreateView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

/**
 * Also serves as the CustomDialogConvert that fills in the switch-type dialog's view when that
 * dialog is built.
 */
public class MainExploreFragmentQuestionsCreate extends BaseActivity<MainExploreFragmentQuestionsCreatePresenter> implements MainExploreFragmentQuestionsCreateView, CustomDialogConvert {
    private static final String TAG = "MainExploreFragment_";
    /**
     * Replaced with a fresh list on each pushCreate, so attachments from an earlier failed submit
     * are not carried into the next one.
     */
    private List<Attachments> attachmentsList = new LinkedList<>();
    /**
     * Created anew on each submit click; it stays null until the first submit, which is why every
     * callback null-checks it.
     */
    LoadingDialog loadingDialog;
    /**
     * annexSelect chooses the picker branch in annexConfig and must survive a permission
     * round-trip, because onRequestPermissionsResult calls annexConfig again without knowing which
     * button was pressed.
     */
    private CameraMenu annexSelect, annexSelectOld;
    /**
     * Each handle is stored by its presenter callback so the loading dialog's dismiss listener can
     * cancel whichever stage is still running.
     */
    private Disposable filePathDisposable, compressDisposable, ossDisposable, createDisposable;
    private CustomDialog questionsCreateDialog;
    /**
     * mediaType changes on every attachment-button click, but mediaTypeOld changes only when a
     * picker returns RESULT_OK. A cancelled picker therefore leaves the existing attachments' type
     * unchanged.
     */
    private MediaType mediaType, mediaTypeOld;
    private FrameLayout matter_photo, matter_camera, matter_video;
    private EditText titleInput, contentInput;
    private TextView submitView;
    private MultiPictureView multiImageView;
    /**
     * This is cancelled separately from the Disposables because video compression runs as its own
     * task, not an Rx subscription.
     */
    private VideoCompress.VideoCompressTask videoCompressTask;

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // keyboardEnable lets ImmersionBar adjust the layout when the soft keyboard opens, so the
        // text inputs are not hidden behind it.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_explore_fragment_questions_create;
    }

    @Override
    protected MainExploreFragmentQuestionsCreatePresenter initInjector() {
        return new MainExploreFragmentQuestionsCreatePresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        // Both pairs start at NONE/init so that the first attachment click never finds a
        // conflicting type and goes straight to annexConfig.
        annexSelect = CameraMenu.NONE;
        annexSelectOld = CameraMenu.NONE;
        mediaType = MediaType.init;
        mediaTypeOld = MediaType.init;
    }

    @Override
    protected void bindView() {
        super.bindView();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleInput = findViewById(R.id.main_explore_fragment_questions_create_title);
        contentInput = findViewById(R.id.main_explore_fragment_questions_create_content);
        submitView = findViewById(R.id.bar_custom_right_text_large);
        matter_photo = findViewById(R.id.main_explore_fragment_questions_create_photo);
        matter_camera = findViewById(R.id.main_explore_fragment_questions_create_camera);
        matter_video = findViewById(R.id.main_explore_fragment_questions_create_video);
        multiImageView = findViewById(R.id.main_explore_fragment_questions_create_multi);
        // The same MultiPictureView holds photo URIs or a video URI, and its getCount drives both
        // the per-type limit and the switch-type check.
        multiImageView.setAddResource(0);
        multiImageView.refresh();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        submitView.setText(R.string.matter_submit);
        submitView.setVisibility(View.VISIBLE);
        // One listener serves submit and all three attachment buttons and dispatches on the view
        // id.
        submitView.setOnClickListener(actionListener);

        matter_photo.setOnClickListener(actionListener);
        matter_camera.setOnClickListener(actionListener);
        matter_video.setOnClickListener(actionListener);
    }


    /**
     * Each failure callback only dismisses the loading dialog and shows a toast. Dismissing it
     * also runs the listener that disposes every stored handle.
     */
    @Override
    public void initFilePathFail() {
        if (null != loadingDialog)
            loadingDialog.dismiss();
        showToast("获取图片失败");
    }

    @Override
    public void initFilePathDisposable(Disposable disposable) {
        filePathDisposable = disposable;
    }

    @Override
    public void checkVideoError(String message) {
        if (null != loadingDialog)
            loadingDialog.dismiss();
        showToast(message);
    }

    /**
     * The toast is prefixed with the enum constant name, e.g. "video : <message>".
     */
    @Override
    public void compressFileFail(MediaType mediaType, String message) {
        if (null != loadingDialog)
            loadingDialog.dismiss();
        showToast(mediaType.name() + " : " + message);
    }

    @Override
    public void compressFileDisposable(Disposable disposable) {
        compressDisposable = disposable;
    }

    @Override
    public void compressFileVideoCompressTask(VideoCompress.VideoCompressTask videoCompressTask) {
        this.videoCompressTask = videoCompressTask;
    }

    /**
     * The logout flag is not consulted; any call is treated as an account problem.
     */
    @Override
    public void OSSUploadLogout(boolean logout) {
        if (null != loadingDialog)
            loadingDialog.dismiss();
        showToast("账户异常");
    }

    @Override
    public void OSSUploadDisposable(Disposable disposable) {
        ossDisposable = disposable;
    }

    /**
     * A successful upload is the only route from the attachment pipeline to question creation.
     */
    @Override
    public void OSSUploadSuccess(MediaType mediaType, List<String> uriList) {
        pushCreate(mediaType, uriList);
    }

    @Override
    public void OSSUploadFail(MediaType mediaType, String error) {
        if (null != loadingDialog)
            loadingDialog.dismiss();
        showToast("OSS error : " + error);
    }

    @Override
    public void createQuestionsDisposable(Disposable disposable) {
        createDisposable = disposable;
    }

    /**
     * Turns uploaded URLs into Attachments tagged with the media type and re-reads the inputs,
     * because the presenter only returns URLs. The text may have been edited while the upload ran.
     */
    private void pushCreate(MediaType mediaType, List<String> uriList) {
        attachmentsList = new LinkedList<>();
        for (String url : uriList) {
            // MediaType.init has no case here, so an init upload would produce an empty attachment
            // list.
            switch (mediaType) {
                case photo:
                    attachmentsList.add(new Attachments(new CommonStateMark("图片", "image"), url));
                    break;
                case video:
                    attachmentsList.add(new Attachments(new CommonStateMark("视频", "video"), url));
                    break;
            }
        }
        String title = titleInput.getText().toString();
        String context = contentInput.getText().toString();
        // The third argument is passed as null on both creation paths in this class.
        mPresenter.createQuestions(title, context, null, attachmentsList);
    }

    @Override
    public void createQuestionsSuccess() {
        // Posts an empty payload on this LiveEventBus key so other screens observing it can
        // refresh after a new question exists.
        LiveEventBus.get("EVENTS_ACCOUNT_INFO_CHANGE").post("");
        if (null != loadingDialog)
            loadingDialog.dismiss();
        showToast("发布成功");
        finish();
    }

    @Override
    public void createQuestionsFail() {
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }

    @Override
    public void convert(CustomDialogLabel label, String dialogStyle, View dialogView) {
        // Only questionsCreateType is handled. The text is chosen from mediaTypeOld, the type
        // being replaced, because mediaType already holds the newly requested type.
        switch (label) {
            case questionsCreateType:
                ViewHolder dialogViewHolder = new ViewHolder(dialogView);
                dialogViewHolder.tab_tips.setVisibility(View.VISIBLE);
                // Reached only from the click handler's check, which requires a non-empty list
                // whose mediaTypeOld differs from the requested type. As a result, mediaTypeOld is
                // photo or video here, never init.
                switch (mediaTypeOld) {
                    case photo:
                        dialogViewHolder.tab_tips.setText("视频发布");
                        dialogViewHolder.dialogTitle.setText("已创建图文类提问,是否切换为视频类提问?\n(视频类提问只能发布一个视频)\n切换后将清除已选择的图片");
                        break;
                    case video:
                        dialogViewHolder.tab_tips.setText("图文发布");
                        dialogViewHolder.dialogTitle.setText("已创建视频类提问,是否切换为图文类提问?\n切换后将清除已选择的视频");
                        break;
                }
                dialogViewHolder.dialogSure.setText(R.string.sure);
                dialogViewHolder.dialogCancel.setText(R.string.cancel);
                dialogViewHolder.dialogSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing first makes the count zero, so annexConfig's limit check passes
                        // and maxSelectable becomes the full limit of the new type, for example 1
                        // for video.
                        multiImageView.clearItem();
                        annexConfig();
                        if (null != questionsCreateDialog)
                            questionsCreateDialog.dismiss();
                    }
                });
                dialogViewHolder.dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != questionsCreateDialog)
                            questionsCreateDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Binds to ids from the permission dialog layout that changeMediaType inflates; the ids must
     * match that layout.
     */
    static class ViewHolder {
        TextView tab_tips, dialogTitle, dialogSure, dialogCancel;

        ViewHolder(View view) {
            tab_tips = view.findViewById(R.id.permission_never_ask_tab_tips);
            dialogTitle = view.findViewById(R.id.permission_never_ask_title);
            dialogSure = view.findViewById(R.id.dialog_sure);
            dialogCancel = view.findViewById(R.id.dialog_cancel);
        }
    }

    private void changeMediaType() {
        // Passes this::convert so the dialog calls back to fill its view, and keeps the reference
        // so the buttons can dismiss it.
        questionsCreateDialog = CustomDialog.newInstance(CustomDialogLabel.questionsCreateType, "json", R.layout.view_dialog_permission_never_ask, this::convert);
        questionsCreateDialog.show(getSupportFragmentManager(), CustomDialogLabel.questionsCreateType.getLabel());
    }

    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on the same view within 800 ms of the previous one are ignored, which stops a
            // double tap from submitting twice.
            if (!SingleClickUtil.isSingleClick(v, 800)) return;
            switch (v.getId()) {
                case R.id.bar_custom_right_text_large:
                    String title = titleInput.getText().toString();
                    if (StringUtils.isNullString(title)) {
                        showToast("请输入标题...");
                        return;
                    }
                    String content = contentInput.getText().toString();
                    if (StringUtils.isNullString(content)) {
                        showToast("请输入内容...");
                        return;
                    }
                    // Read here only for logging; the upload path re-reads the list below.
                    List<Uri> list = multiImageView.getList();
                    for (Uri uri : list) {
                        Log.i(TAG, "actionListener: uri = " + uri);
                    }
                    // The dialog is created before the presenter call so that the Disposable
                    // callbacks arriving during initFilePath already have a dialog whose dismissal
                    // cancels them.
                    loadingDialog = LoadingDialog.newInstance();
                    // Closing the loading dialog cancels any work still in progress
                    loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
                        @Override
                        public void dismiss() {
                            if (null != filePathDisposable && !filePathDisposable.isDisposed())
                                filePathDisposable.dispose();
                            if (null != compressDisposable && !compressDisposable.isDisposed())
                                compressDisposable.dispose();
                            // Passing true to cancel allows a compression that is already running
                            // to be interrupted.
                            if (null != videoCompressTask)
                                videoCompressTask.cancel(true);
                            if (null != ossDisposable && !ossDisposable.isDisposed())
                                ossDisposable.dispose();
                            if (null != createDisposable && !createDisposable.isDisposed())
                                createDisposable.dispose();
                        }
                    });
                    loadingDialog.show(getSupportFragmentManager(), "submit");
                    // Uploads use mediaTypeOld, the type of the items actually in the list, not
                    // the type of the button pressed last.
                    if (multiImageView.getCount() > 0)
                        mPresenter.initFilePath(MainExploreFragmentQuestionsCreate.this, mediaTypeOld, multiImageView.getList());
                    else
                        mPresenter.createQuestions(title, content, null, null);
                    break;
                case R.id.main_explore_fragment_questions_create_photo:
                    annexSelect = CameraMenu.ALBUM_PHOTO;
                    mediaType = MediaType.photo;
                    // A dialog is needed only when items of the other kind exist. Adding more
                    // photos to photos goes straight to the picker, as does choosing photos after
                    // the list was emptied.
                    if (multiImageView.getCount() > 0 && mediaTypeOld == MediaType.video)
                        changeMediaType();
                    else
                        annexConfig();
                    break;
                case R.id.main_explore_fragment_questions_create_camera:
                    annexSelect = CameraMenu.CAMERA;
                    mediaType = MediaType.photo;
                    if (multiImageView.getCount() > 0 && mediaTypeOld == MediaType.video)
                        changeMediaType();
                    else
                        annexConfig();
                    break;
                case R.id.main_explore_fragment_questions_create_video:
                    annexSelect = CameraMenu.ALBUM_VIDEO;
                    // Because video's limit is 1, a second video click with one video already held
                    // is rejected in annexConfig.
                    mediaType = MediaType.video;
                    if (multiImageView.getCount() > 0 && mediaTypeOld == MediaType.photo)
                        changeMediaType();
                    else
                        annexConfig();
                    break;
            }
        }
    };

    private void annexConfig() {
        // Limit check. For example, with photo at 9 and 9 items, the toast reports 9 and no picker
        // opens. With 4 items, the picker below allows 9 − 4 = 5 more.
        if (mediaType.getCount() == multiImageView.getCount()) {
            showToast("最多选择" + mediaType.getCount() + "个文件");
            return;
        }
        switch (annexSelect) {
            case ALBUM_PHOTO:
                // If permissionsCheck returns false, nothing opens here. Request codes 6001–6003
                // map back to annexConfig in onRequestPermissionsResult.
                if (PermissionsUtil.permissionsCheck(this, 6001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .addFilter(new MatisseSizeFilter(MimeType.ofImage(), 20 * 1024 * 1024, 200, 200))
                            .maxOriginalSize(10)
                            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                            .maxSelectable(mediaType.getCount() - multiImageView.getCount())
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Dracula)
                            .imageEngine(new GlideEngine())
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .forResult(7001);
                }
                break;
            case CAMERA:
                // Capture writes the photo through the app's FileProvider authority, built as
                // packageName + ".fileprovider", which must match the provider declared for the
                // app.
                if (PermissionsUtil.permissionsCheck(this, 6002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                            .addFilter(new MatisseSizeFilter(MimeType.ofImage(), 10 * 1024 * 1024, 200, 200))
                            .maxOriginalSize(10)
                            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                            .maxSelectable(mediaType.getCount() - multiImageView.getCount())
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Dracula)
                            .imageEngine(new GlideEngine())
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .forResult(7002);
                }
                break;
            case ALBUM_VIDEO:
                if (PermissionsUtil.permissionsCheck(this, 6003, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // The video branch filters at 100 * 1024 * 1024 bytes and passes 50 to
                    // maxOriginalSize, unlike the photo branches' 10.
                    Matisse.from(this)
                            .choose(MimeType.ofVideo())
                            .addFilter(new MatisseSizeFilter(MimeType.ofVideo(), 100 * 1024 * 1024))
                            .maxOriginalSize(50)
                            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                            .maxSelectable(mediaType.getCount() - multiImageView.getCount())
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Dracula)
                            .imageEngine(new GlideEngine())
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .forResult(7003);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so for 6002, which requests storage and camera, a
        // denied camera permission after a granted storage permission still reopens the picker.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 6001:
                case 6002:
                case 6003:
                    annexConfig();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. On cancel, neither mediaTypeOld nor the list changes.
        if (resultCode == -1) {
            // Set before the request-code switch, so mediaTypeOld takes the requested type on any
            // OK result delivered to this activity.
            mediaTypeOld = mediaType;
            switch (requestCode) {
                case 7001:
                case 7002:
                case 7003:
                    List<Uri> list = Matisse.obtainResult(data);
                    for (Uri uri : list) {
                        Log.i(TAG, "onActivityResult: uri = " + uri);
                    }
                    // New URIs are appended to those already shown. maxSelectable kept the total
                    // within the type's limit.
                    multiImageView.addItem(list);
                    break;
            }
        }
    }

    public enum MediaType {
        /**
         * The constructor argument is the maximum number of attachments: 0 for the unset state, 9
         * photos, or 1 video.
         */
        init(0), photo(9), video(1);
        private int count;

        MediaType(int i) {
            this.count = i;
        }

        public int getCount() {
            return count;
        }
    }
}
