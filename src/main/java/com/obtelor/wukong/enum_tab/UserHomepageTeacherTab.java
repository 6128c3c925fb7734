/*
 * Describes the two tabs of a teacher's user homepage by index, name string and normal and pressed
 * colors. Both use color_999999 when normal and color_333333 when pressed. getName returns the
 * constant's identifier, such as "RECOM_COURSE".
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

public enum UserHomepageTeacherTab {
    RECOM_COURSE(0,R.string.home_course_recom, R.color.color_999999, R.color.color_333333),
    SERVICE_PRAISE(1, R.string.service_praise, R.color.color_999999, R.color.color_333333);

    private int index;
    private int tabName;
    private int tabColorNor;
    private int tabColorPre;


    UserHomepageTeacherTab(int index, int tabName, int tabColorNor, int tabColorPre) {
        this.index = index;
        this.tabName = tabName;
        this.tabColorNor = tabColorNor;
        this.tabColorPre = tabColorPre;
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

    public String getName() {
        return this.name();
    }

}
