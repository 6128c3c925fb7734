package com.obtelor.wukong.web;

import lombok.Data;

/**
 * JS bridge argument of a link to open in the app's web screen: {"url": ...}
 */
@Data
public class WebLinks {
    private String url;
}
