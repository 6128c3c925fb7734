/*
 * Marks a method with an int value; the annotation is kept at runtime so reflection can find and
 * read it.
 */
package com.netease.nim.uikit.nim.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionDenied
{
    int value();
}
