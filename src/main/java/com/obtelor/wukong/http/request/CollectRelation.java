/*
 * Wraps the favourites endpoints. getCollectArray fetches one page of saved items, and pushCollect
 * sets or clears a single favourite. Both build a TkHttpParams, post it as JSON through EasyHttp,
 * unwrap the TkApiResult payload with a CallClazzProxy, and run on the io scheduler when
 * subscribed.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CollectRelation {
    /**
     * @功能描述 : 获取收藏列表
     */
    public static Observable<List<CoursesItem>> getCollectArray(String favType, int limit, int page) {
        // favType selects which kind of favourite is listed. The elements are still parsed as
        // CoursesItem whatever favType is sent. The element type is passed through a TypeToken so
        // Gson builds CoursesItem objects rather than maps.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("favType", favType);
        httpParams.putParameter("limit", limit);
        httpParams.putParameter("page", page);

        Observable<List<CoursesItem>> arrayObservable =
                EasyHttp.post(RequestPathBranch.getCollectArray.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<List<CoursesItem>>, List<CoursesItem>>(new TypeToken<List<CoursesItem>>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @功能描述 : 收藏或取消收藏
     */
    public static Observable<String> pushCollect(boolean fav, String favType, Long unionId) {
        // One endpoint handles both directions: fav true or false is always sent as a primitive,
        // next to the favType and unionId that identify the item. The payload is read as a String.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("fav", fav);
        httpParams.putParameter("favType", favType);
        httpParams.putParameter("unionId", unionId);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.pushCollect.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }
}
