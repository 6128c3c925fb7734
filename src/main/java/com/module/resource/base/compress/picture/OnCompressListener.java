package com.module.resource.base.compress.picture;

import java.io.File;

/**
 * Hears an asynchronous {@link Compress#launch()}: onStart once, then onSuccess or onError per
 * picture, on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
