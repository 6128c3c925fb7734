// Stand-in for the Netease IM SDK (needs Netease's servers): the result callback of an in-process request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
