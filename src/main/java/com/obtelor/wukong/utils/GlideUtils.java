/*
 * Exposes GlideUtil from the resource module under this package without adding any behaviour.
 */
package com.obtelor.wukong.utils;

import com.module.resource.base.glide.GlideUtil;

public class GlideUtils extends GlideUtil {
}
