package com.module.resource.base.compress.video;

/**
 * Entry point of the question screen's video compression: compresses {@code srcPath} into
 * {@code destPath} and hands back the task so the screen can cancel it.
 */
public class VideoCompressHolder {

    public static VideoCompress.VideoCompressTask compressVideo(String srcPath, String destPath, VideoCompress.CompressListener listener) {
        VideoCompress.VideoCompressTask task = new VideoCompress.VideoCompressTask(listener);
        task.execute(srcPath, destPath);
        return task;
    }
}
