/*
 * Single-method hook through which one module asks another to start a request with parameters of
 * type T.
 */
package com.module.resource.base.mapping;

public interface MappingRequest<T> {

    void request(T params);
}
