/*
 * A multi-item list entity whose view type can be changed after creation through setItemType.
 */
package com.module.resource.base.QuickUtil;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 文件描述：FickleMultiItemEntity
 */
public interface FickleMultiItemEntity extends MultiItemEntity {
    void setItemType(int type);
}
