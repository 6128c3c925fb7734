/*
 * Sets a Banner to cycle the adverts on its own, loading each picture through GlideUtils.
 */
package com.obtelor.wukong.utils;

import android.content.Context;
import android.widget.ImageView;

import com.obtelor.wukong.bean.AdsItem;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * 轮播广告: shows each advert's picture; a tap hands on the advert's position in the list.
 */
public class BannerRepeatHolder {

    /**
     * Milliseconds between slides.
     */
    private static final int DELAY_TIME = 3000;

    /**
     * The banner passes each element of items to displayImage as path, so items must hold only
     * AdsItem, or the cast in the loader throws.
     */
    public static void initBanner(Banner banner, List<AdsItem> items, OnBannerListener listener) {
        banner.setImages(items)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideUtils.load(((AdsItem) path).getPicture(), imageView);
                    }
                })
                .setOnBannerListener(listener)
                .setDelayTime(DELAY_TIME)
                .isAutoPlay(true)
                .start();
    }
}
