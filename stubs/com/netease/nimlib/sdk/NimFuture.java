// Stand-in for the Netease IM SDK (needs Netease's servers): a request result handed to its callback on the main looper.
package com.netease.nimlib.sdk;

public class NimFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done, aborted, success;
    private int code;
    private T result;

    public static <T> NimFuture<T> success(T result) {
        return new NimFuture<T>().finish(ResponseCode.RES_SUCCESS, result);
    }

    public static <T> NimFuture<T> failed(int code) {
        return new NimFuture<T>().finish(code, null);
    }

    public synchronized NimFuture<T> finish(int code, T result) {
        this.done = true;
        this.success = code == ResponseCode.RES_SUCCESS;
        this.code = code;
        this.result = result;
        deliver();
        return this;
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public synchronized boolean abort() {
        boolean stopped = !aborted;
        aborted = true;
        return stopped;
    }

    /**
     * This stub only ever calls onSuccess or onFailed, never onException, whereas the SDK's
     * request callbacks can also report a thrown error through onException.
     */
    private void deliver() {
        if (!done || callback == null || aborted) {
            return;
        }
        final RequestCallback<T> cb = callback;
        callback = null;
        ObserverList.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (success) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailed(code);
                }
            }
        });
    }
}
