package com.obtelor.wukong.dialog;

import java.util.List;

/**
 * me:MenuDialog 步骤接口
 */
public interface DialogStep<T> {
    /**
     * 传入选项列表
     */
    void setMenuData(String title, List<T> menuData);
}
