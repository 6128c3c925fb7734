/*
 * Holds process-wide static slots so that one side of the app can register request handlers and
 * another side can fetch them, along with the callbacks for their results. Each slot is a plain
 * static field with no locking. A getter returns null until the matching setter has run, and a
 * later set replaces the earlier value. Both init methods store the caller's callback and return
 * the handler stored earlier, so the handler's setter has to run first for them to return
 * anything.
 */
package com.telsaro.module.mapping;

import android.content.Context;

/**
 * 申明：apk内调度模块引用
 */

public class MappingLiveHolder {
    private static Context context;
    public static void init(Context context) {
        MappingLiveHolder.context = context;
    }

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

    public static final int REQUEST_GIFT_ARRAY = 1000;

    /**
     * Writes the same slot as setArrayOnListener, then returns whatever setMappingRequest stored,
     * or null if it has not been called.
     */
    public static <T> MappingRequest<T> initMappingRequest(ArrayOnListener arrayOnListener) {
        MappingLiveHolder.arrayOnListener = arrayOnListener;
        return mappingRequest;
    }

    public static final int REQUEST_GIVE_RANKING = 1001;
    private static OnRequestListener requestGiveGiftRequest;
    private static OnResultListener resultGiveGiftOnListener;

    public static void setRequestGiveGiftRequest(OnRequestListener requestGiveGiftRequest) {
        MappingLiveHolder.requestGiveGiftRequest = requestGiveGiftRequest;
    }

    /**
     * The raw stored listener is returned under whatever S and F the caller infers, so no type
     * check happens at this point.
     */
    public static <S,F> OnResultListener<S,F> getResultGiveGiftOnListener() {
        return resultGiveGiftOnListener;
    }


    /**
     * 用于初始化request和resultlistener
     * @param listener
     * @param <T>
     * @return
     */
    public static <T> OnRequestListener<T> initMappingGiveGiftRequest(OnResultListener listener) {
        // The result callback is stored before the request handler is returned, so the handler can
        // read it back through getResultGiveGiftOnListener once called.
        MappingLiveHolder.resultGiveGiftOnListener = listener;
        return requestGiveGiftRequest;
    }
    /**
     * A slot separate from mappingRequest; setting one leaves the other unchanged.
     */
    private static MappingRequest giftGiveRequest;

    public static <T> MappingRequest<T> getGiftGiveRequest() {
        return giftGiveRequest;
    }

    public static void setGiftGiveRequest(MappingRequest giftGiveRequest) {
        MappingLiveHolder.giftGiveRequest = giftGiveRequest;
    }

}
