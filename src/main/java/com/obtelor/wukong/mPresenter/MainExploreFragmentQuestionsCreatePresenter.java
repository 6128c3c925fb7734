package com.obtelor.wukong.mPresenter;

import android.net.Uri;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.activity.MainExploreFragmentQuestionsCreate;
import com.obtelor.wukong.bean.Attachments;

import java.io.File;
import java.util.List;

/**
 * 创建提问
 */
public interface MainExploreFragmentQuestionsCreatePresenter extends MvpPresenter {

    //创建提问
    void createQuestions(String title, String description, Long questionId, List<Attachments> attachments);

    //压缩文件：图片、视频、音频
    void compressFile(BaseActivity context, MainExploreFragmentQuestionsCreate.MediaType mediaType, List<File> list);

    //上传文件 至OSS；图片、视频需压缩
    void OSSUpload(BaseActivity context, List<File> list, MainExploreFragmentQuestionsCreate.MediaType mediaType);

    //匹配文件路径：图片、视频、音频
    void initFilePath(BaseActivity context, MainExploreFragmentQuestionsCreate.MediaType mediaType, List<Uri> data);
}
