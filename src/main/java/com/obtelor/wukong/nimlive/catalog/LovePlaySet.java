/*
 * Contract for toggling and reading audio, video, filter and face-beauty options, implemented by
 * LivePlayCat.
 */
package com.obtelor.wukong.nimlive.catalog;

public interface LovePlaySet {
    void audioSet(boolean audio);

    boolean isAudio();

    void videoSet(boolean video);

    boolean isVideo();

    void useFilter(boolean useFilter);

    boolean isUseFilterr();

    void faceBeauty(boolean faceBeauty);

    boolean isFaceBeauty();

}
