/*
 * Callback that receives a page list; MappingLiveHolder stores one for a registered request to
 * report to.
 */
package com.module.resource.base.mapping;

import java.util.List;

public interface ArrayOnListener<T> {
    void initArray(List<T> pageArray);
}
