// Stand-in for the Netease IM SDK (needs Netease's servers): an event listener for the in-process observers.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
