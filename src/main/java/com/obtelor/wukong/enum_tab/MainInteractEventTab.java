/*
 * Describes four interaction event tabs with an index, icon, short name and longer title, all as
 * resource ids. Every constant uses the four-argument constructor. The three-argument constructor
 * would leave tabTitle at 0 and is not used by any constant here.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

/**
 * me:交互事件tab
 */
public enum MainInteractEventTab {
    EVENT_SUBSCRIBE(0, R.mipmap.icon_subscribe, R.string.subscribe,R.string.subscribe_course),
    EVENT_COLLECT(1, R.mipmap.icon_collect, R.string.collect,R.string.me_collect),
    EVENT_MATTER(2, R.mipmap.icon_matter, R.string.questions, R.string.matter_dynamic),
    EVENT_FOLLOW(3, R.mipmap.icon_follow, R.string.follow,R.string.me_follow);

    private int index;
    private int icon;
    private int tabName;
    private int tabTitle;

    /**
     * Leaves tabTitle at its default of 0.
     */
    MainInteractEventTab(int index, int icon, int tabName) {
        this.index = index;
        this.icon = icon;
        this.tabName = tabName;
    }

    MainInteractEventTab(int index, int icon, int tabName, int tabTitle) {
        this.index = index;
        this.icon = icon;
        this.tabName = tabName;
        this.tabTitle = tabTitle;
    }

    public int getIndex() {
        return index;
    }

    public int getIcon() {
        return icon;
    }

    public int getTabName() {
        return tabName;
    }

    public int getTabTitle() {
        return tabTitle;
    }
}
