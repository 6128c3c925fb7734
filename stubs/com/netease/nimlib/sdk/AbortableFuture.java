// Stand-in for the Netease IM SDK (needs Netease's servers): a pending result that can be dropped.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
