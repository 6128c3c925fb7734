/*
 * Static helpers that deserialise JSON with a new Gson on each call. The two Reader variants build
 * a runtime parameterized type through ParameterizedTypeImpl, so Gson can fill the generic element
 * type that a plain Class cannot express.
 */
package com.obtelor.wukong.http.convert;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 *
 *  数据转换
 */
public class ResultConvert {
    public static <T> T fromJsonString(String json, Class<T> clz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clz);
    }

    public static <T> Result<T> fromJsonObject(Reader text, Class<T> clz) {
        // For example, clz = User.class gives the type Result<User>.
        ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(Result.class, new Class[]{clz});
        Gson gson = new Gson();
        return gson.fromJson(text, parameterizedType);
    }

    public static <T> Result<List<T>> fromJsonArray(Reader text, Class<T> clz) {
        ParameterizedTypeImpl parameterizedListType = new ParameterizedTypeImpl(List.class, new Class[]{clz});
        // The list type becomes the type argument of the outer type, giving Result<List<clz>>.
        ParameterizedTypeImpl parameterizedResultType = new ParameterizedTypeImpl(Result.class, new Type[]{parameterizedListType});
        Gson gson = new Gson();
        return gson.fromJson(text, parameterizedResultType);
    }
}
