package com.module.resource.base.variedgrid;

/**
 * name() and valueOf use these lowercase spellings, so renaming changes them.
 */
public enum MultiControlType {
    //image 图片
    image,
    //video 视频
    video
}
