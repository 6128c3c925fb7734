/*
 * Static helpers that start Glide image loads into an ImageView, most of them pairing one drawable
 * as both placeholder and error image with a particular scaling. Most helpers first append a
 * width-500 resize query to a non-empty URL. Every request is built from the application context,
 * so loads follow the app's lifecycle rather than a screen's. Two helpers also resize the
 * ImageView after loading, so the image keeps its aspect ratio at the view's width: loadTransUtil
 * hands the bitmap to TransformationUtils, and loadIntoUseFitWidth sets the height in a
 * RequestListener.
 */
package com.module.resource.base.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.BaseModuleApplication;
import com.module.resource.base.R;

public class GlideUtil {


    /**
     * Loads any Glide model unchanged, as a center-cropped bitmap, with the default background as
     * placeholder and error image; a null view returns before a request is built.
     */
    public static void loadOriginalImage(Object model, ImageView view) {
        if (view == null) {
            return;
        }
        RequestOptions option = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.background_default_normal).error(R.mipmap.background_default_normal);
        Glide.with(BaseModuleApplication.getInstance().getApplicationContext())
                .asBitmap().load(model).apply(option).into(view);
    }

    /**
     * Same as loadOriginalImage but with no options at all: no crop, placeholder or error image is
     * applied.
     */
    public static void loadOriginalImageFile(Object model, ImageView view) {
        if (view == null) {
            return;
        }
        Glide.with(BaseModuleApplication.getInstance().getApplicationContext()).asBitmap().load(model).into(view);
    }


    /**
     * 加载图片，默认占位图
     *
     * @param url  图片路径
     * @param view 显示控件
     */
    public static void load(String url, ImageView view) {
        if (view == null) {
            return;
        }
        // The null-view check is made here only; the three-argument overload does not repeat it.
        load(url, view, R.mipmap.background_default_normal);
    }

    /**
     * 加载图片，自定义占位图
     *
     * @param url             图片路径
     * @param view            显示控件
     * @param placeholderRsID 占位图
     */
    public static void load(String url, ImageView view, @DrawableRes int placeholderRsID) {
        String newImgUrl = url;
        // A null or empty URL is passed on as is; otherwise the resize-to-width-500 query is
        // appended to it.
        if (!StringUtils.isNullOrEmpty(url)) {
            newImgUrl = url.concat("?x-oss-process=image/resize,w_500");
        }
        // The caller's drawable serves as both placeholder and error image, so a failed or empty
        // URL leaves it showing.
        RequestOptions option = new RequestOptions().centerCrop()
                .placeholder(placeholderRsID).error(placeholderRsID);

        Glide.with(BaseModuleApplication.getInstance())
                .asBitmap()
                .load(newImgUrl)
                .apply(option)
                .into(view);
    }


    /**
     * 加载图片，自定义占位图
     *
     * @param urlPath 图片地址
     * @param view    ImageView
     * @param phId    占位图
     */
    public static void loadFX(String urlPath, ImageView view, @DrawableRes int phId) {
        // Like the three-argument load but without centerCrop, so the bitmap is scaled by the
        // ImageView's own scale type.
        RequestOptions option = new RequestOptions()
                .placeholder(phId).error(phId);
        if (!StringUtils.isNullOrEmpty(urlPath)) {
            urlPath = urlPath.concat("?x-oss-process=image/resize,w_500");
        }
        Glide.with(BaseModuleApplication.getInstance())
                .asBitmap()
                .load(urlPath)
                .apply(option)
                .into(view);
    }

    /**
     * 加载图片，自定义占位图
     *
     * @param urlPath  图片地址
     * @param view     ImageView
     * @param resDrawb 占位图
     */
    public static void loadFitXY(String urlPath, ImageView view, @DrawableRes int resDrawb) {
        if (!StringUtils.isNullOrEmpty(urlPath)) {
            urlPath = urlPath.concat("?x-oss-process=image/resize,w_500");
        }
        RequestOptions option = new RequestOptions().placeholder(resDrawb).error(resDrawb);
        // Unlike loadFX this omits asBitmap, so Glide decodes to a Drawable and an animated image
        // can play; scaling is left to the view.
        Glide.with(BaseModuleApplication.getInstance())
                .load(urlPath).apply(option)
                .into(view);
    }


    /**
     * 加载头像
     */
    public static void loadAvatar(Context context, String urlPath, ImageView avatar) {
        // The default avatar drawable covers both the loading and the failed state.
        RequestOptions option = new RequestOptions()
                .placeholder(R.mipmap.def_avatar)
                .error(R.mipmap.def_avatar);
        if (!StringUtils.isNullOrEmpty(urlPath)) {
            urlPath = urlPath.concat("?x-oss-process=image/resize,w_500");
        }
        Glide.with(BaseModuleApplication.getInstance())
                .load(urlPath)
                .apply(option)
                .into(avatar);
    }


    //控制加载图片的占位图，加载失败图
    public static void loadTransUtil(String img, int phId, ImageView imageView) {
        // Loads into a TransformationUtils target rather than into the view directly, so that once
        // the bitmap is decoded the view's height is set to keep its aspect ratio at the view's
        // current width.
        String newImageUrl = img;
        if (!StringUtils.isNullOrEmpty(img)) {
            newImageUrl = img.concat("?x-oss-process=image/resize,w_500");
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(BaseModuleApplication.getInstance()).asBitmap().load(newImageUrl)
                .placeholder(phId))
                .error(phId))
                .into(new TransformationUtils(imageView));
    }

    /**
     * 按控件宽度等比例调整高度
     */
    public static void loadIntoUseFitWidth(String img, int placeHolder, ImageView view) {
        // dontAnimate and dontTransform, applied below, keep Glide from cropping the drawable or
        // wrapping it in a transition, so the intrinsic size read in the listener is the decoded
        // image's.
        String newImageUrl = img;
        if (!StringUtils.isNullOrEmpty(img)) {
            newImageUrl = img.concat("?x-oss-process=image/resize,w_500");
        }
        //在listener中控制宽高比
        RequestOptions option = new RequestOptions()
                .placeholder(placeHolder)
                .error(placeHolder);

        ((RequestBuilder) ((RequestBuilder) Glide.with(BaseModuleApplication.getInstance())
                .load(newImageUrl)
                .apply(option).dontAnimate())
                .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    // Returning false here and in onLoadFailed tells Glide the event was not
                    // consumed, so the target still shows the drawable or the error image.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (view == null) {
                            return false;
                        }
                        // FIT_XY stretches the drawable to fill the view, which is exact once the
                        // view's height matches the drawable's aspect ratio.
                        if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        // Relies on the view already having a laid-out width; before layout
                        // getWidth returns 0 and the height shrinks to just the vertical padding.
                        int vW = view.getWidth();
                        int pL = view.getPaddingLeft();
                        int pR = view.getPaddingRight();
                        // Maps the drawable width onto the content width: a 1080-pixel view with
                        // 20 padding on each side has 1040 of content, so a 520x300 drawable gets
                        // scale 2.0 and height 600 plus top and bottom padding.
                        float scale = (float) (vW - pL - pR) / (float) resource.getIntrinsicWidth();
                        int vH = Math.round(resource.getIntrinsicHeight() * scale) + view.getPaddingTop() + view.getPaddingBottom();
                        params.height = vH;
                        view.setLayoutParams(params);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(view);
    }

}
