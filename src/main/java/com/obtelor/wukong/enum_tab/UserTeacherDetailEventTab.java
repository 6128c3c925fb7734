/*
 * Describes four teacher detail menu tabs, each with an index, a short name string and a longer
 * title string. The index equals the ordinal. getName returns the constant identifier, such as
 * "EVENT_LIVE", rather than any resource text.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

/**
 * 教师详情菜单类
 */
public enum UserTeacherDetailEventTab {
    EVENT_COURSE(0, R.string.course, R.string.course_all),
    EVENT_DYNAMIC(1, R.string.dynamic, R.string.dynamic_all),
    EVENT_LIVE(2, R.string.chat_room,R.string.chat_room_all),
    EVENT_FANS(3, R.string.fans,R.string.fans_all);

    private int index;
    private int tabName;
    private int tabTitle;

    UserTeacherDetailEventTab(int index, int tabName, int tabTitle) {
        this.index = index;
        this.tabName = tabName;
        this.tabTitle = tabTitle;
    }

    public int getIndex() {
        return index;
    }

    public int getTabName() {
        return tabName;
    }

    public int getTabTitle() {
        return tabTitle;
    }

    public String getName() {
        return this.name();
    }
}
