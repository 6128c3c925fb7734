/*
 * Single-method callback that passes one value of type T.
 */
package com.obtelor.wukong.holder;

public interface ReflexListener<T> {

    public void setReflex(T param);

}
