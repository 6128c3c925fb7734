/*
 * Adds a servicing flag to the TkApiResult envelope; it has no setter.
 */
package com.obtelor.wukong.http.result;

public class AssessCSApiResult<T> extends TkApiResult<T> {
    private boolean servicing;

    public boolean isServicing() {
        return servicing;
    }
}
