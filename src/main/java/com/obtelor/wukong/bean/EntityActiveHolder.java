package com.obtelor.wukong.bean;

/**
 * Status label, purchase availability and master presence for activity items.
 */
public interface EntityActiveHolder {
    /**
     *   活动状态
     * @return 活动 状态 名称
     */
    String initStateName();

    /**
     *  报名中且未购买时可购买
     */
    boolean pushBuyState();

    /**
     *  是否有 master
     */
    boolean getMasterState();
}
