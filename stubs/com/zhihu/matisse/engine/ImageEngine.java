// Stands in for Matisse's ImageEngine: how the picker draws its thumbnails and full-size previews (the app hands in a Glide one).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads the picture (or a video's frame) at uri into imageView, resized to about resize × resize pixels. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Same for a GIF item of the grid. */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads the whole picture at uri, fitted in resizeX × resizeY pixels (the preview). */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** Same for a GIF, played when supportAnimatedGif() is true. */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
