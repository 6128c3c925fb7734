/*
 * Request handler that takes a typed parameter plus an insertion-ordered, string-keyed map.
 */
package com.telsaro.module.mapping;

import java.util.LinkedHashMap;

public interface OnRequestListener<T> {
    void request(T param, LinkedHashMap<String,Object> param2);
}
