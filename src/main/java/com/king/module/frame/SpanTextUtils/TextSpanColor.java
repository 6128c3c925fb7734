/*
 * Fixed hex color strings, each passed to the color methods through getSpanColor.
 */
package com.king.module.frame.SpanTextUtils;

public enum TextSpanColor {

    FFCC00("#FFCC00"), FF9500("#FF9500"), AFF("#007AFF"), FF3B30("#FF3B30");

    private String spanColor;

    TextSpanColor(String spanColor) {
        this.spanColor = spanColor;
    }

    public String getSpanColor() {
        return spanColor;
    }
}
