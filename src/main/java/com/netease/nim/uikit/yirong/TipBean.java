/*
 * Immutable pair of a tip's text and its colour. The one-argument constructor uses the grey
 * #999999.
 */
package com.netease.nim.uikit.yirong;

import android.graphics.Color;

/**
 * 类描述：提示消息的文字与颜色
 */
public class TipBean {
    private final String content;
    private final int color;

    public TipBean(String content) {
        this(content, Color.parseColor("#999999"));
    }

    public TipBean(String content, int color) {
        this.content = content;
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public int getColor() {
        return color;
    }
}
