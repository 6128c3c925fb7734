// Stand-in/replacement for LiveEventBus (android.arch flavour; library not served): an app-wide bus of named channels over LiveData, delivering to observers by their lifecycle state.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;

import com.jeremyliao.liveeventbus.core.Observable;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class LiveEventBus {

    private static final Map<String, Channel<Object>> CHANNELS = new HashMap<>();

    private LiveEventBus() {
    }

    public static Observable<Object> get(String key) {
        return get(key, Object.class);
    }

    /** The channel named {@code key}; each name has one channel whatever the type asked for. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Channel<Object> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Channel<>();
            CHANNELS.put(key, channel);
        }
        return (Observable<T>) (Observable<?>) channel;
    }

    /** A posted value with its number, so an observer skips what was posted before it came. */
    private static final class Event<T> {
        final long seq;
        final T value;

        Event(long seq, T value) {
            this.seq = seq;
            this.value = value;
        }
    }

    private static final class Channel<T> implements Observable<T> {

        private final MutableLiveData<Event<T>> liveData = new MutableLiveData<>();
        private final Map<Observer<?>, Observer<Event<T>>> wrappers = new IdentityHashMap<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private long lastSeq;

        @Override
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(new Event<>(++lastSeq, value));
            } else {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        post(value);
                    }
                });
            }
        }

        @Override
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            final Observer<Event<T>> wrapper = wrap(observer);
            liveData.observe(owner, wrapper);
            // LiveData drops the wrapper when the owner is destroyed; forget it here as well.
            owner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy() {
                    if (wrappers.get(observer) == wrapper) {
                        wrappers.remove(observer);
                    }
                }
            });
        }

        @Override
        public void observeForever(Observer<T> observer) {
            liveData.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(Observer<?> observer) {
            Observer<Event<T>> wrapper = wrappers.remove(observer);
            if (wrapper != null) {
                liveData.removeObserver(wrapper);
            }
        }

        private Observer<Event<T>> wrap(final Observer<T> observer) {
            removeObserver(observer);
            final long since = lastSeq;
            Observer<Event<T>> wrapper = new Observer<Event<T>>() {
                @Override
                public void onChanged(Event<T> event) {
                    if (event != null && event.seq > since) {
                        observer.onChanged(event.value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
