// Stand-in/replacement for LiveEventBus (android.arch flavour; library not served): one channel of the bus.
package com.jeremyliao.liveeventbus.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

public interface Observable<T> {

    /** Delivers to every observer; from another thread it is handed to the main thread. */
    void post(T value);

    /** Receives values posted after this call while the owner is started; stops when it is destroyed. */
    void observe(LifecycleOwner owner, Observer<T> observer);

    /** Receives values posted after this call until removed. */
    void observeForever(Observer<T> observer);

    /** Takes the observer off this channel, whatever type it was registered under. */
    void removeObserver(Observer<?> observer);
}
