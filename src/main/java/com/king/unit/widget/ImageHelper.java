package com.king.unit.widget;

/**
 * description 图片工具
 */

public final class ImageHelper {

}
