/*
 * Stream quality levels, each with an index, a display label and a short code.
 */
package com.obtelor.wukong.nimlive.catalog;

public enum LiveQuality {
    /**
     * Indexes 0 to 2 follow declaration order, so they equal ordinal().
     */
    QUALITY_HD(0, "高清", "HD"), QUALITY_SD(1, "标清", "SD"), QUALITY_LD(2, "流畅", "LD");

    private String quality;
    private String qualityName;
    private int index;

    /**
     * This constructor leaves qualityName null; every declared constant uses the three-argument
     * form.
     */
    LiveQuality(int index, String quality) {
        this.index = index;
        this.quality = quality;
    }

    LiveQuality(int index, String quality, String qualityName) {
        this.index = index;
        this.quality = quality;
        this.qualityName = qualityName;
    }

    public int getIndex() {
        return index;
    }

    public String getQuality() {
        return quality;
    }

    public String getQualityName() {
        return qualityName;
    }
}
