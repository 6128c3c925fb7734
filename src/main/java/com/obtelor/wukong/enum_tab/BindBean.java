package com.obtelor.wukong.enum_tab;

/**
 * 实体基本操作 用于对象之间传输
 */
public interface BindBean<B> {
    //设置数据
    void setBean(B b);

    //获取数据
    B getBean();
}
