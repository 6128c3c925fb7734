/*
 * Declares a single callback, imageShow, taking the raw page payload.
 */
package com.obtelor.wukong.web;

public interface  JsApiEvent {

    public void imageShow(Object object);
}
