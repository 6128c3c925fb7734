// Stand-in for RxEasyHttp's CallClazzProxy (com.zhouyou.http.callback): carries the envelope and data types of a call.
package com.zhouyou.http.callback;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    /** The data type R, as passed in. */
    public Type getCallType() {
        return type;
    }

    /** The envelope type T as the anonymous subclass declares it, e.g. TkApiResult<List<X>>. */
    public Type getType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return TypeToken.getParameterized(ApiResult.class, type).getType();
    }
}
