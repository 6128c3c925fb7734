/*
 * Callback that is handed a list of typed items to initialise from.
 */
package com.telsaro.module.mapping;

import java.util.List;

public interface ArrayOnListener<T> {
    void initArray(List<T> list);
}
