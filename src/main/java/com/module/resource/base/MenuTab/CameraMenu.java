/*
 * Lists the album and capture choices a menu can offer, each carrying the display label that
 * getTabName returns.
 */
package com.module.resource.base.MenuTab;

/**
 * 文件描述：菜单枚举
 */
public enum CameraMenu {

    NONE("NONE"),
    ALBUM_ALL("相册"),
    ALBUM_PHOTO("相册(图片)"),
    ALBUM_VIDEO("相册(视频)"),
    CAMERA("拍照"),
    VIDEO("拍视频");

    public String getTabName() {
        return tab_name;
    }

    private String tab_name;

    CameraMenu(String tab_name) {
        this.tab_name = tab_name;
    }
}
