/*
 * Static registry that lets separate modules hand each other request and callback objects without
 * direct references. One side registers a request through a setter. The other side stores its
 * result callback and gets the registered request back in one call, via initMappingRequest or
 * initMappingGiveGiftRequest. Each slot is a single static field, so a later setter replaces the
 * earlier value, and getters return null until their setter has run.
 */
package com.module.resource.base.mapping;

import android.content.Context;

public class MappingLiveHolder {


    /**
     * Keeps the context exactly as passed, not its application context.
     */
    public static void init(Context c) {
        context = c;
    }

    private static Context context;
    private static MappingRequest mappingRequest;

    public static MappingRequest getMappingRequest() {
        return mappingRequest;
    }

    public static void setMappingRequest(MappingRequest mappingRequest) {
        MappingLiveHolder.mappingRequest = mappingRequest;
    }

    private static ArrayOnListener arrayOnListener;

    public static ArrayOnListener getArrayOnListener() {
        return arrayOnListener;
    }

    public static void setArrayOnListener(ArrayOnListener arrayOnListener) {
        MappingLiveHolder.arrayOnListener = arrayOnListener;
    }

    /**
     * Returns null unless setMappingRequest ran before this call.
     */
    public static <T> MappingRequest<T> initMappingRequest(ArrayOnListener r) {
        arrayOnListener = r;
        return mappingRequest;
    }

    private static OnRequestListener requestGiveGiftRequest;

    public static void setRequestGiveGiftRequest(OnRequestListener r) {
        requestGiveGiftRequest = r;
    }

    private static OnResultListener resultGiveGiftOnListener;

    public static <S, F> OnResultListener<S, F> getResultGiveGiftOnListener() {
        return resultGiveGiftOnListener;
    }


    /**
     * 保存结果回调，并返回已注册的赠送礼物请求
     *
     * @param onListener 请求结果回调
     * @param <T>        请求给礼物的参数封装对象
     */
    public static <T> OnRequestListener<T> initMappingGiveGiftRequest(OnResultListener onListener) {
        resultGiveGiftOnListener = onListener;
        return requestGiveGiftRequest;
    }

    private static MappingRequest giftGiveRequest;

    public static void setGiftGiveRequest(MappingRequest r) {
        giftGiveRequest = r;
    }

    public static <T> MappingRequest<T> getGiftGiveRequest() {
        return giftGiveRequest;
    }


    public static final int REQUEST_GIFT_ARRAY = 1000;

    /**
     * 打赏榜
     */
    public static final int REQUEST_GIVE_RANKING = 1001;


}
