package com.obtelor.wukong.web;

import lombok.Data;

/**
 * JS bridge argument of a place to navigate to: {"lat", "lng" (GCJ-02), "title"}
 */
@Data
public class WebMap {
    private double lat;
    private double lng;
    private String title;
}
