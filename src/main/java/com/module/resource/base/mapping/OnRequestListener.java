/*
 * Request hook that takes a typed key and an ordered map of named parameters, which keeps their
 * insertion order.
 */
package com.module.resource.base.mapping;

import java.util.LinkedHashMap;

public interface OnRequestListener<T> {
    void request(T name, LinkedHashMap<String, Object> map);
}
