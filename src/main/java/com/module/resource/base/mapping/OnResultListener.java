/*
 * Callback that reports a request's outcome as a success value of type S or a failure value of
 * type F.
 */
package com.module.resource.base.mapping;

public interface OnResultListener<S, F> {

    void resultSuccess(S s);

    void resultFail(F f);

}
