package com.obtelor.wukong.tab_index;

/**
 * The gender choice of the profile screens: text is shown, value is sent (CommonStateMark value).
 */
public enum GenderTab {
    male("男"),
    female("女");

    private final String text;

    GenderTab(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return name();
    }
}
