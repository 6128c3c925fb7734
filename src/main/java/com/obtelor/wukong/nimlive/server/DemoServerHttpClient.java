package com.obtelor.wukong.nimlive.server;

import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.obtelor.wukong.nimlive.server.entity.RoomInfoEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Live rooms on the app's backend: an anchor creates one, an audience looks one up. Callbacks run
 * on the main thread.
 */
public class DemoServerHttpClient {

    private static final String API_ROOM_CREATE = "/api/v1/live/room/create";
    private static final String API_ROOM_INFO = "/api/v1/live/room/info";

    private static final DemoServerHttpClient instance = new DemoServerHttpClient();

    public static DemoServerHttpClient getInstance() {
        return instance;
    }

    public abstract static class DemoServerHttpCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onFailed(int code, String errorMsg);
    }

    /**
     * Creates a room for the signed-in user; the request ends with the activity.
     */
    public void createRoom(BaseActivity activity, DemoServerHttpCallback<RoomInfoEntity> callback) {
        request(API_ROOM_CREATE, new TkHttpParams())
                .compose(activity.<RoomInfoEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber(callback));
    }

    /**
     * @param type   0: target is the room id; 1: target is a pull address of the room
     * @param target the room id or the address
     */
    public void getRoomInfo(int type, String target, DemoServerHttpCallback<RoomInfoEntity> callback) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("type", type);
        params.putParameter("targetId", target);
        request(API_ROOM_INFO, params).subscribe(subscriber(callback));
    }

    private Observable<RoomInfoEntity> request(String path, TkHttpParams params) {
        return EasyHttp.<TkApiResult<RoomInfoEntity>>post(RequestUrlManager.urlSplicing(path))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<RoomInfoEntity>, RoomInfoEntity>(RoomInfoEntity.class) {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private BaseSubscriber<RoomInfoEntity> subscriber(final DemoServerHttpCallback<RoomInfoEntity> callback) {
        return new BaseSubscriber<RoomInfoEntity>() {
            @Override
            public void onNext(RoomInfoEntity entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onError(ApiException e) {
                callback.onFailed(e.getCode(), e.getMessage());
            }
        };
    }
}
