/*
 * Single-constant holder of live capture options implementing LovePlaySet; AUDIO_VIDEO keeps its
 * flags in mutable fields, so each setter changes shared state that the matching getter reads
 * everywhere.
 */
package com.obtelor.wukong.nimlive.catalog;

public enum LivePlayCat implements LovePlaySet {
    AUDIO_VIDEO;

    /**
     * Defaults: audio, video and filter on, face beauty off, until a setter changes them.
     */
    private boolean audio = true;
    private boolean video = true;
    private boolean useFilter = true;
    private boolean faceBeauty = false;

    @Override
    public void audioSet(boolean audio) {
        this.audio = audio;

    }

    @Override
    public boolean isAudio() {
        return this.audio;
    }

    @Override
    public void videoSet(boolean video) {
        this.video = video;
    }

    @Override
    public boolean isVideo() {
        return this.video;
    }

    @Override
    public void useFilter(boolean useFilter) {
        this.useFilter = useFilter;
    }

    @Override
    public boolean isUseFilterr() {
        return this.useFilter;
    }

    @Override
    public void faceBeauty(boolean faceBeauty) {
        this.faceBeauty=faceBeauty;
    }

    @Override
    public boolean isFaceBeauty() {
        return this.faceBeauty;
    }
}
