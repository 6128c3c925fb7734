/*
 * Gives each college course section an integer view type (0 to 6, matching declaration order) and
 * a string resource for its title. NORMAL uses the one-argument constructor, so its rname stays 0.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

/**
 * 大学-基需课程界面布局
 */
public enum CollegeCourseViewGroup {
    NORMAL(0),
    BOOK(1, R.string.book),
    CHAT_ROOM(2, R.string.chat_room_course),
    DAILY_DISCOUNT(3, R.string.daily_discount),
    LECTURE_COURSE(4, R.string.lecture_course),
    GRATIS_COURSE(5, R.string.gratis_course),
    SKILL(6, R.string.skill);

    private int viewType;
    private int rname;

    CollegeCourseViewGroup(int viewType) {
        this.viewType = viewType;
    }

    CollegeCourseViewGroup(int viewType, int rname) {
        this.viewType = viewType;
        this.rname = rname;
    }

    public int getViewType() {
        return viewType;
    }

    public int getRname() {
        return rname;
    }
}
