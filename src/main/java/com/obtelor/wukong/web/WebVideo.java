package com.obtelor.wukong.web;

import lombok.Data;

/**
 * JS bridge argument of a video to play: {"url": ...}
 */
@Data
public class WebVideo {
    private String url;
}
