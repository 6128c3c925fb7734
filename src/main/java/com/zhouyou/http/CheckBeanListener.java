/*
 * Callback interface that receives a bean of type O once it has been checked.
 */
package com.zhouyou.http;

public interface CheckBeanListener<O> {
    void checkBean(O bean);
}
