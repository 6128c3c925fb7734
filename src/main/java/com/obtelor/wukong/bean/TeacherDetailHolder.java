/*
 * Lets code read a gender code from any teacher data without knowing its concrete class.
 */
package com.obtelor.wukong.bean;

public interface TeacherDetailHolder {
    //0男 1女
    public int getGenderType();
}
