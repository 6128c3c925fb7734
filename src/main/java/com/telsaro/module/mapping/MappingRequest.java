/*
 * One-method handler that accepts a typed parameter to start a request.
 */
package com.telsaro.module.mapping;

public interface MappingRequest<T> {
    void request(T param);
}
