package com.obtelor.wukong.enum_tab;

/**
 * 推荐评论tab
 */
public interface PagerTabIndex {
    /**
     * 设置
     * @param index
     * @param name
     */
    void setIndex(int index, String name);

    /**
     * 获取角标
     * @return
     */
    int getIndex();

    /**
     * 标题
     * @return
     */
    String getTitle();
}
