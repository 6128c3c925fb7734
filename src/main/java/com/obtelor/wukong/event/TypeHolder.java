/*
 * Holds four public string constants used as type keys, each a fixed camelCase label.
 */
package com.obtelor.wukong.event;

public class TypeHolder {

    public static final String COURSE_BOOK = "courseBook";

    public static final String DEPARTMENT = "department";

    public static final String COURSE_NEWS = "courseNews";

    public static final String COURSE_TECH = "courseTech";

}
