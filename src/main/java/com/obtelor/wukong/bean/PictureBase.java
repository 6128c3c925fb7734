/*
 * Abstract base whose subclasses each supply a picture URL string.
 */
package com.obtelor.wukong.bean;

public abstract class PictureBase {
    public abstract String getPictureUrl();
}
