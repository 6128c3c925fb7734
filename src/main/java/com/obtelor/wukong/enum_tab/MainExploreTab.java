/*
 * Describes two square tabs by index, name string and a mark icon; both constants use the same
 * triangle mipmap. As with the other tab enums, the constructor fixes the normal color to
 * color_999999 and the pressed color to color_333333 for both tabs.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

/**
 * 广场tab描述
 */
public enum MainExploreTab {
    dynamic(0, R.string.dynamic, R.mipmap.icon_menu_triangle),
    questions(1, R.string.questions, R.mipmap.icon_menu_triangle);

    private int index;
    private int tabName;
    private int tabMark;
    private int tabColorNor;
    private int tabColorPre;

    MainExploreTab(int index, int tabName, int tabMark) {
        this.index = index;
        this.tabName = tabName;
        this.tabMark = tabMark;
        this.tabColorNor = R.color.color_999999;
        this.tabColorPre = R.color.color_333333;
    }

    public int getIndex() {
        return index;
    }

    public int getTabName() {
        return tabName;
    }

    public int getTabMark() {
        return tabMark;
    }

    public int getTabColorNor() {
        return tabColorNor;
    }

    public int getTabColorPre() {
        return tabColorPre;
    }
}
