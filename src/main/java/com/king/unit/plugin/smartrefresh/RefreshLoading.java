/*
 * Tags which kind of paged load is running: first load, refresh, or load-more.
 */
package com.king.unit.plugin.smartrefresh;

/**
 * Description ：分页加载标识
 */

public enum RefreshLoading {
    Init, Refresh, LoadMore
}
