/*
 * Display queries on a live item: type, state text and value, and a free flag.
 */
package com.obtelor.wukong.bean;

public interface LiveItemHolder {

    String getLiveTypeName();
    String getLiveStateName();
    String getLiveStatevalue();
    boolean isLiveFree();
}
