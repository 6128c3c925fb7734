/*
 * RxJava Observer that keeps its upstream Disposable in an atomic reference so it can be disposed
 * from outside. On subscription, the subclass hook CustomDisposable sees the incoming Disposable
 * first. onStart runs only when that Disposable is the first one stored.
 */
package com.zhouyou.http.subsciber;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class CustomDisposableObserver<T> implements Observer<T>, Disposable {
    final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();
    private static final String TAG = "CustomDisposableObserve";
    public final void onSubscribe(@NonNull Disposable s) {
        this.CustomDisposable(s);
        // setOnce keeps only the first Disposable; a later one is disposed and reported, and
        // onStart is skipped.
        if (EndConsumerHelper.setOnce(this.upstream, s, this.getClass())) {
            this.onStart();
        }
    }

    protected void onStart() {
    }

    protected abstract void CustomDisposable(Disposable s);

    public final boolean isDisposed() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    public final void dispose() {
        Log.i(TAG, "dispose: ------------------------------");
        DisposableHelper.dispose(this.upstream);
    }
}
