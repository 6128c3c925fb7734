/*
 * Activity-side callbacks for creating a question with media. Resolving file paths, compressing
 * files, the OSS upload and creating the question each hand over an RxJava Disposable for their
 * work, alongside failure callbacks; compression also exposes its VideoCompress task. Compression
 * and upload failures name the MediaType, upload success returns a list of strings,
 * OSSUploadLogout takes a showDialog flag, and a separate callback reports a video check error.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.module.resource.base.compress.video.VideoCompress;
import com.obtelor.wukong.activity.MainExploreFragmentQuestionsCreate;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface MainExploreFragmentQuestionsCreateView extends MvpActivityView {
    void initFilePathDisposable(Disposable disposable);

    void initFilePathFail();

    void compressFileFail(MainExploreFragmentQuestionsCreate.MediaType mediaType, String message);

    void compressFileDisposable(Disposable disposable);

    void compressFileVideoCompressTask(VideoCompress.VideoCompressTask task);

    void OSSUploadLogout(boolean showDialog);

    void OSSUploadFail(MainExploreFragmentQuestionsCreate.MediaType mediaType, String message);

    void OSSUploadSuccess(MainExploreFragmentQuestionsCreate.MediaType mediaType, List<String> array);

    void OSSUploadDisposable(Disposable disposable);

    void createQuestionsFail();

    void createQuestionsSuccess();

    void createQuestionsDisposable(Disposable disposable);

    void checkVideoError(String message);
}
