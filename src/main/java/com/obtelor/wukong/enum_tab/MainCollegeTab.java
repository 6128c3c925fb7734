/*
 * Describes three college topic tabs by index and name string. The index equals each constant's
 * ordinal. Every tab gets the same two colors from the constructor: color_999999 for the normal
 * state and color_333333 for the pressed state.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

/**
 * 话题tab
 */

public enum MainCollegeTab {
    MainCollegeCourse(0, R.string.strategy),
    MainCollegeBriefed(1, R.string.briefed),
    MainCollegeSkill(2, R.string.skill);

    private int index;
    private int tabName;
    private int tabColorNor;
    private int tabColorPre;

    MainCollegeTab(int index, int tabName) {
        this.index = index;
        this.tabName = tabName;
        this.tabColorNor = R.color.color_999999;
        this.tabColorPre = R.color.color_333333;
    }

    public int getIndex() {
        return index;
    }

    public int getTabName() {
        return tabName;
    }

    public int getTabColorNor() {
        return tabColorNor;
    }

    public int getTabColorPre() {
        return tabColorPre;
    }
}
