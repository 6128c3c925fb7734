/*
 * Holds one styled text segment: its content, size, color string, bold flag and an optional
 * rounded background. Each constructor sets a different subset of fields, and any field it does
 * not take keeps its Java default: size and radius 0, background_color null, bold false. Only the
 * five-argument constructor turns isBackground on. Every field can be changed later through its
 * setter.
 */
package com.king.module.frame.SpanTextUtils;

public class TextTypeSpan {

    private String content;     //需要显示内容
    private int text_size;
    private String text_color;
    private boolean textStyleBold;     //是否加粗

    private boolean isBackground;   //是否要背影颜色

    private String background_color;
    private int background_radius;

    /**
     * Leaves text_size at 0 and textStyleBold and isBackground false, so a span built this way
     * carries only content and color.
     */
    public TextTypeSpan(String content, String text_color) {
        this.content = content;
        this.text_color = text_color;
    }

    public TextTypeSpan(String content, String text_color, boolean textStyleBold) {
        this.content = content;
        this.text_color = text_color;
        this.textStyleBold = textStyleBold;
    }

    public TextTypeSpan(String content, int text_size, String text_color) {
        this.content = content;
        this.text_size = text_size;
        this.text_color = text_color;
        // Writes the same false that isBackground already holds by default, so this span reports
        // no background.
        isBackground = false;
    }

    public TextTypeSpan(String content, int text_size, String text_color, boolean textStyleBold) {
        this.content = content;
        this.text_size = text_size;
        this.text_color = text_color;
        this.textStyleBold = textStyleBold;
    }

    /**
     * This is the only constructor that sets isBackground to true. A span built here reports a
     * background even when background_color is passed as null.
     */
    public TextTypeSpan(String content, int text_size, String text_color, String background_color, int background_radius) {
        this.content = content;
        this.text_size = text_size;
        this.text_color = text_color;
        this.background_color = background_color;
        this.background_radius = background_radius;
        isBackground = true;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getText_size() {
        return text_size;
    }

    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public boolean isTextStyleBold() {
        return textStyleBold;
    }

    public void setTextStyleBold(boolean textStyleBold) {
        this.textStyleBold = textStyleBold;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public int getBackground_radius() {
        return background_radius;
    }

    public void setBackground_radius(int background_radius) {
        this.background_radius = background_radius;
    }

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * Changing the flag leaves background_color and background_radius untouched. Turning it on for
     * a span built without them gives a null color and a radius of 0.
     */
    public void setBackground(boolean background) {
        isBackground = background;
    }
}
