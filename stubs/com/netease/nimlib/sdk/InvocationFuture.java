// Stand-in for the Netease IM SDK (needs Netease's servers): the pending result of a request.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
