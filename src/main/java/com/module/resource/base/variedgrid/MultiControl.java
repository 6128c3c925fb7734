/*
 * Gives a grid item's URL and whether it is an image or a video.
 */
package com.module.resource.base.variedgrid;

public interface MultiControl {
    String getUrl();

    MultiControlType getControlType();
}
