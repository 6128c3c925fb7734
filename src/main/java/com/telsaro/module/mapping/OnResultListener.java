/*
 * Result callback with separate success and failure paths of different types.
 */
package com.telsaro.module.mapping;

public interface OnResultListener<S, F> {
    void resultSuccess(S result);
    void resultFail(F result);
}
