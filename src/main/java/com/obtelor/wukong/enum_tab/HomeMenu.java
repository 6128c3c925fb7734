/*
 * Pairs each home function menu entry with a string resource for its label and a mipmap resource
 * for its icon. The eight entries are kept in declaration order, which is the order values()
 * returns them.
 */
package com.obtelor.wukong.enum_tab;

import com.obtelor.wukong.R;

/**
 * 首页功能菜单
 */
public enum HomeMenu {
    homeTool(R.string.home_tool, R.mipmap.ic_home_meun_tool),
    homeToolSub(R.string.home_tool_sub, R.mipmap.ic_home_meun_tool_sub),
    homeConsult(R.string.home_consult, R.mipmap.ic_home_consult),
    homeLoan(R.string.home_loan, R.mipmap.ic_home_loan),
    homeFinancing(R.string.home_financing, R.mipmap.ic_home_financing),
    homeCredit(R.string.home_credit, R.mipmap.ic_home_credit),
    homeCooperate(R.string.home_cooperate, R.mipmap.ic_home_meun_cooperate),
    homeLearn(R.string.home_learn, R.mipmap.ic_home_learn);

    /**
     * Both fields hold resource ids and are set only by the constructor.
     */
    private int meunName;
    private int meunIcon;

    HomeMenu(int meunName, int meunIcon) {
        this.meunName = meunName;
        this.meunIcon = meunIcon;
    }

    public int getMeunName() {
        return meunName;
    }

    public int getMeunIcon() {
        return meunIcon;
    }
}
