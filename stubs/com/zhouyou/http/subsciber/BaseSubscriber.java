// Stand-in for RxEasyHttp's BaseSubscriber (com.zhouyou.http.subsciber): an observer that gets every error as ApiException.
package com.zhouyou.http.subsciber;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.umeng_wring.UmengReportHelper;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        ApiException apiException = ApiException.handleException(e);
        UmengReportHelper.getInstance().report(apiException);
        onError(apiException);
    }

    public abstract void onError(ApiException e);

    @Override
    public void onComplete() {
    }
}
