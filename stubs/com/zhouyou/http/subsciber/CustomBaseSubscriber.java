// Stand-in for RxEasyHttp's CustomBaseSubscriber (com.zhouyou.http.subsciber): BaseSubscriber that hands its Disposable to the caller.
package com.zhouyou.http.subsciber;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.umeng_wring.UmengReportHelper;

public abstract class CustomBaseSubscriber<T> extends CustomDisposableObserver<T> {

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
