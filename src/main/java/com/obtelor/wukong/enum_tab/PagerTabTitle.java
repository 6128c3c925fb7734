/*
 * Describes four home child pager tabs by index, title string and normal and pressed colors. Every
 * constant uses the four-argument constructor with color_666666 for the normal state and
 * color_333333 for the pressed state. The two-argument constructor would leave both colors at 0.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

/**
 * me:通用tab描述
 */
public enum PagerTabTitle{
    home_child_hot(0, R.string.home_child_hot,R.color.color_666666, R.color.color_333333),
    home_child_course(1, R.string.course,R.color.color_666666, R.color.color_333333),
    home_child_consult(2, R.string.consult,R.color.color_666666, R.color.color_333333),
    home_child_skill(3, R.string.skill,R.color.color_666666, R.color.color_333333);


    private int index;
    private int title;
    private int tabColorNor;
    private int tabColorPre;

    PagerTabTitle(int index, int title) {
        this.index = index;
        this.title = title;
    }

    PagerTabTitle(int index,int title, int tabColorNor, int tabColorPre) {
        this.index = index;
        this.title = title;
        this.tabColorNor = tabColorNor;
        this.tabColorPre = tabColorPre;
    }

    public int getIndex() {
        return index;
    }

    public int getTitle() {
        return title;
    }

    public int getTabColorNor() {
        return tabColorNor;
    }

    public int getTabColorPre() {
        return tabColorPre;
    }

    /**
     * Returns the constant's declared identifier, for example "home_child_hot" for home_child_hot,
     * not the localized title.
     */
    public String getName() {
        return this.name();
    }
}
