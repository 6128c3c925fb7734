/*
 * Named integer view types from 0 to 9 for multi-type list items, usable as values for setItemType
 * on a FickleMultiItemEntity.
 */
package com.module.resource.base.QuickUtil;

/**
 * 文件描述：ViewItemType
 */
public class ViewItemType {
    public static final int view_type_zero = 0;
    public static final int view_type_one = 1;
    public static final int view_type_two = 2;
    public static final int view_type_three = 3;
    public static final int view_type_four = 4;
    public static final int view_type_five = 5;
    public static final int view_type_six = 6;
    public static final int view_type_seven = 7;
    public static final int view_type_eight = 8;
    public static final int view_type_nine = 9;
}
