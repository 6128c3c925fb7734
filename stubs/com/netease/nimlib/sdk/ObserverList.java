// Stand-in for the Netease IM SDK (needs Netease's servers): the observers of one in-process event; events reach them on the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ObserverList<T> {
    private static Handler mainHandler;
    private final List<Observer<T>> observers = new ArrayList<>();

    public synchronized void register(Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void emit(final T event) {
        final List<Observer<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : copy) {
                    // An observer removed before the event runs does not get it.
                    if (observers.contains(o)) {
                        o.onEvent(event);
                    }
                }
            }
        });
    }

    public static void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
