package com.calberia.modular.buildins.commonnavigator.abs;

/**
 * One tab title. Enter/leave percents run from 0 to 1 while the pager scrolls towards or away
 * from this title's page; leftToRight tells that the pager moves towards higher indices.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
