/*
 * Carries a second payload of type R, named teacher, beside the T passed to TkApiResult.
 */
package com.obtelor.wukong.http.result;

public class OtherApiResult<T, R> extends TkApiResult<T> {

    private R teacher;

    public R getTeacher() {
        return teacher;
    }

    public void setTeacher(R teacher) {
        this.teacher = teacher;
    }

}
