/*
 * Declares the pricing, category and VIP accessors that CoursesItem implements over its raw course
 * fields.
 */
package com.obtelor.wukong.bean;

import com.obtelor.wukong.http.request.CourseRelation;

public interface CoursesItemHolder {
    boolean originalPrice();

    boolean isCurrentFree();

    long sellingPrice();//优惠后的价格

    CourseRelation.CourseCategory getTypeCategory();

    String getVipName();

    long getVipvalue();
}
