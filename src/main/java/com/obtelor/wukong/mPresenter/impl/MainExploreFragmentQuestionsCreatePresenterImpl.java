/*
 * Turns picked media into uploaded attachment URLs and posts a question. The flow runs
 * initFilePath, which resolves content Uris to file paths, then analysisUrl, which checks videos,
 * then compressFile, then OSSUpload, whose URLs go back to the view; createQuestions is called
 * separately with the resulting attachments. Each stage hands its Disposable or compression task
 * to the view, and every view call is guarded by checkView. Photos travel as a list, while for
 * video only the first file is compressed and uploaded.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.net.Uri;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormaResultListener;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.compress.picture.PictureCompressHolder;
import com.module.resource.base.compress.video.VideoCompress;
import com.module.resource.base.compress.video.VideoCompressHolder;
import com.module.resource.base.utils.PhotoCropUtil;
import com.obtelor.wukong.activity.MainExploreFragmentQuestionsCreate;
import com.obtelor.wukong.alioss.OSSUtil;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.obtelor.wukong.mPresenter.MainExploreFragmentQuestionsCreatePresenter;
import com.obtelor.wukong.mView.MainExploreFragmentQuestionsCreateView;
import com.obtelor.wukong.utils.FilePathManager;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MainExploreFragmentQuestionsCreatePresenterImpl extends MvpPresenterImpl<MainExploreFragmentQuestionsCreateView> implements MainExploreFragmentQuestionsCreatePresenter {

    /**
     * Log tag for the path and video-compression messages below.
     */
    private static final String TAG = "MainExploreFragment_";

    @Override
    public void initFilePath(final BaseActivity context, final MainExploreFragmentQuestionsCreate.MediaType mediaType, List<Uri> data) {
        // Each Uri is resolved on the io scheduler and toList gathers the paths into one Single in
        // the original order; an empty input list still succeeds, with an empty list.
        Observable
                .fromArray(data.toArray(new Uri[data.size()]))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uriItem) throws Exception {
                        // Three resolvers are tried in turn, moving on only while the result is
                        // null or empty. If the last one returns null, RxJava 2's map rejects it
                        // and the error callback reports initFilePathFail; an empty string passes
                        // on as a path.
                        String uri = PhotoCropUtil.getFPUriToPath(context, uriItem);
                        if (StringUtils.isNullOrEmpty(uri)) {
                            uri = PhotoCropUtil.getRealFilePath(context, uriItem);
                            if (StringUtils.isNullOrEmpty(uri)) {
                                uri = PhotoCropUtil.filePathFromIntent(context, uriItem);
                            }
                        }
                        return uri;
                    }
                })
                .toList()
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (checkView()) {
                    // The view keeps this handle so it can dispose path resolution before it
                    // finishes.
                    mView.initFilePathDisposable(d);
                }
            }

            @Override
            public void onSuccess(List<String> pathUrls) {
                // No resolved paths means nothing to compress, so the view is told the step
                // failed.
                if (pathUrls == null || pathUrls.isEmpty()) {
                    if (checkView()) {
                        mView.initFilePathFail();
                    }
                    return;
                }
                analysisUrl(context, pathUrls, mediaType);
            }

            @Override
            public void onError(Throwable e) {
                if (checkView()) {
                    mView.initFilePathFail();
                }
            }
        });
    }

    private void analysisUrl(final BaseActivity context, final List<String> pathUrls, final MainExploreFragmentQuestionsCreate.MediaType mediaType) {
        for (String pathItem : pathUrls) {
            Log.i(TAG, "onNext: pathItem = " + pathItem);
        }

        // Photos go straight to compression; videos are first checked by
        // PhotoCropUtil.checkVideoFile, and any other media type ends the flow here with no view
        // call.
        if (mediaType == MainExploreFragmentQuestionsCreate.MediaType.photo) {
            List<File> list = new LinkedList<>();
            for (String pathUrl : pathUrls) {
                list.add(new File(pathUrl));
            }
            compressFile(context, mediaType, list);
        } else if (mediaType == MainExploreFragmentQuestionsCreate.MediaType.video) {

            PhotoCropUtil.checkVideoFile(pathUrls, new NormaResultListener<Boolean, String>() {
                @Override
                public void ResultSuccess(Boolean result) {
                    // A false check result stops here without calling the view; only a warning
                    // string reaches checkVideoError.
                    if (result) {
                        List<File> list = new LinkedList<>();
                        for (String pathUrl : pathUrls) {
                            list.add(new File(pathUrl));
                        }
                        compressFile(context, mediaType, list);
                    }
                }

                @Override
                public void ResultWarning(String s) {
                    if (checkView()) mView.checkVideoError(s);
                }
            });
        }
    }


    @Override
    public void compressFile(final BaseActivity context, final MainExploreFragmentQuestionsCreate.MediaType mediaType, final List<File> list) {
        // The photos are compressed into the external temporary directory and the compressed list
        // is passed as a whole to OSSUpload; the subscription ends with the activity's DESTROY
        // event.
        if (mediaType == MainExploreFragmentQuestionsCreate.MediaType.photo) {
            PictureCompressHolder
                    .compressPicture(context, list, FilePathManager.getExternalStorageTemporaryDirectory().getAbsolutePath())
                    .observeOn(Schedulers.io())
                    .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomBaseSubscriber<List<File>>() {

                        @Override
                        protected void CustomDisposable(Disposable d) {
                            if (checkView()) mView.compressFileDisposable(d);
                        }

                        @Override
                        public void onNext(List<File> files) {
                            OSSUpload(context, files, mediaType);
                        }

                        @Override
                        public void onError(ApiException e) {
                            if (checkView()) mView.compressFileFail(mediaType, e.getMessage());
                        }
                    });
        } else if (mediaType == MainExploreFragmentQuestionsCreate.MediaType.video) {
            // The output name is the current time in milliseconds plus .mp4, so each run writes a
            // new file in the temporary video directory unless two start in the same millisecond.
            final File video = FilePathManager.getExternalStorageTemporaryDirectory_video(System.currentTimeMillis() + ".mp4");
            // Only list.get(0) is compressed, so the list must hold at least one file; further
            // entries are ignored.
            VideoCompress.VideoCompressTask videoCompressTask = VideoCompressHolder.compressVideo(list.get(0).getAbsolutePath()
                    , video.getAbsolutePath()
                    , new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                            Log.i(TAG, "compressFile onStart : video = " + String.valueOf(video));
                        }

                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "compressFile onSuccess : video = " + String.valueOf(video));
                            List<File> fileList = new LinkedList<>();
                            fileList.add(video);
                            OSSUpload(context, fileList, mediaType);
                        }

                        @Override
                        public void onFail() {
                            if (checkView()) mView.compressFileFail(mediaType, "video : compress error");
                        }

                        @Override
                        public void onProgress(float percent) {

                        }
                    });
            // The task is passed to the view only after compression has been started, so the view
            // holds the running compression.
            if (checkView()) mView.compressFileVideoCompressTask(videoCompressTask);
        }
    }

    /**
     * Both media types share one listener: each success callback sends the URLs to
     * OSSUploadSuccess tagged with mediaType, failures go to OSSUploadFail, and progress is
     * ignored.
     */
    @Override
    public void OSSUpload(BaseActivity context, List<File> list, final MainExploreFragmentQuestionsCreate.MediaType mediaType) {
        // 压缩完成之后，开始上传到OSS
        List<String> files = new LinkedList<>();
        for (File file : list) {
            files.add(file.getAbsolutePath());
        }
        final OSSUtil.OSSUploadListListener ossUploadListListener = new OSSUtil.OSSUploadListListener() {
            @Override
            public void uploadDisposable(Disposable d) {
                if (checkView()) mView.OSSUploadDisposable(d);
            }

            @Override
            public void isLogout(boolean isLogout) {
                // Only a true logout flag reaches the view; false is dropped.
                if (checkView() && isLogout) {
                    mView.OSSUploadLogout(isLogout);
                }
            }

            @Override
            public void successPicture(List<String> urls) {
                if (checkView()) mView.OSSUploadSuccess(mediaType, urls);
            }

            @Override
            public void progress(String pickerPath, long currentSize, long totalSize) {

            }

            @Override
            public void successVideo(List<String> videoUrls) {
                if (checkView()) mView.OSSUploadSuccess(mediaType, videoUrls);
            }

            @Override
            public void uploadFail(String msg) {
                if (checkView()) mView.OSSUploadFail(mediaType, msg);
            }

        };
        String[] pathUrls = files.toArray(new String[files.size()]);
        // Photos use the list upload and videos the video upload; any other media type uploads
        // nothing and leaves the view unanswered.
        if (mediaType == MainExploreFragmentQuestionsCreate.MediaType.photo) {
            OSSUtil.getInstance().uploadListPicture(context, pathUrls, ossUploadListListener);
        } else if (mediaType == MainExploreFragmentQuestionsCreate.MediaType.video) {
            OSSUtil.getInstance().uploadVideo(context, pathUrls, ossUploadListListener);
        }

    }

    /**
     * The question item returned by the server is not passed to the view; success only triggers
     * createQuestionsSuccess.
     */
    @Override
    public void createQuestions(String title, String description, Long questionId, List<Attachments> attachments) {
        QuestionsRelation.createQuestions(title, description, questionId, attachments)
                .observeOn(Schedulers.io())
                .map(new Function<QuestionsItem, QuestionsItem>() {
                    @Override
                    public QuestionsItem apply(QuestionsItem questionsItem) throws Exception {
                        // Each successful creation posts 1 on this LiveEventBus key on the io
                        // scheduler, before the result is handed to the main thread for the view.
                        LiveEventBus.get("CHAT_CHECK_CONTRACT_PUSH_SUCCESS").post(1);
                        return questionsItem;
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CustomBaseSubscriber<QuestionsItem>() {
            @Override
            protected void CustomDisposable(Disposable d) {
                if (checkView()) mView.createQuestionsDisposable(d);
            }

            @Override
            public void onNext(QuestionsItem questionsItem) {
                if (checkView()) mView.createQuestionsSuccess();
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) mView.createQuestionsFail();
            }
        });

    }

}
