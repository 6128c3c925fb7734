/*
 * Describes the five bottom tabs of the main screen, each with an index equal to its ordinal,
 * normal and pressed icons, and a name string. Only mainTabMessage uses the six-argument
 * constructor. It carries InteractTab.INTERACT_SESSION and variety true, while every other tab has
 * a null IM_SESSION and variety false. mainTabMessage passes the same normal icon for both states,
 * so its icon does not change when selected.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;
import com.obtelor.wukong.fragment.im.InteractTab;

/**
 * 主界面tab
 */
public enum MainTab {
    mainTabHome(0, R.mipmap.ic_main_home_nor,R.mipmap.ic_main_home_pre, R.string.main_home),
    mainTabCollege(1, R.mipmap.ic_main_college_nor, R.mipmap.ic_main_college_pre, R.string.main_relation),
    mainTabMessage(2, R.mipmap.ic_main_message_nor,R.mipmap.ic_main_message_nor, R.string.message, InteractTab.INTERACT_SESSION,true),
    mainTabExplore(3, R.mipmap.ic_main_explore_nor,R.mipmap.ic_main_explore_pre, R.string.main_square),
    mainTabMe(4, R.mipmap.ic_main_me_nor, R.mipmap.ic_main_me_pre, R.string.main_me);

    /**
     * The field initializer gives false to any tab built with the four-argument constructor; only
     * the six-argument constructor overwrites it.
     */
    private boolean variety = false;//有无变化

    private int index;
    private int tabIconNor;
    private int tabIconPre;
    private int tabName;

    /**
     * Null for every constant except mainTabMessage, so callers of getIM_SESSION must expect null.
     */
    private InteractTab IM_SESSION;

    MainTab(int index, int tabIconNor,int tabIconPre, int tabName) {
        this.index = index;
        this.tabIconNor = tabIconNor;
        this.tabIconPre = tabIconPre;
        this.tabName = tabName;
    }

    MainTab(int index, int tabIconNor,int tabIconPre, int tabName, InteractTab IM_SESSION, boolean variety) {
        this.index = index;
        this.tabIconNor = tabIconNor;
        this.tabIconPre = tabIconPre;
        this.tabName = tabName;
        this.IM_SESSION = IM_SESSION;
        this.variety = variety;
    }

    public int getIndex() {
        return index;
    }

    public int getTabIconNor() {
        return tabIconNor;
    }

    public int getTabIconPre() {
        return tabIconPre;
    }

    public int getTabName() {
        return tabName;
    }

    public boolean isVariety() {
        return variety;
    }

    public InteractTab getIM_SESSION() {
        return IM_SESSION;
    }
}
