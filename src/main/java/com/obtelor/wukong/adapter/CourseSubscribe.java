package com.obtelor.wukong.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of MainInteractMessageSubscribeAdapter: itemType 1 a collect row, 2 a subscribe row, 3 a
 * header.
 */
public class CourseSubscribe implements MultiItemEntity {

    private final int itemType;

    public CourseSubscribe(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
