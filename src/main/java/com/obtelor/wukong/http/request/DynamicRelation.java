/*
 * Requests for dynamic posts: a paged, filterable list, a detail fetch and a like toggle. Each
 * method fills a TkHttpParams, posts it as JSON to a RequestPathBranch URL, and returns an
 * Observable of the data unwrapped from a TkApiResult, running on the IO scheduler. A list entry's
 * id can be passed as targetId to the detail and like calls.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DynamicRelation {

    /**
     * 获取动态
     * @param app
     * @param enable
     * @param keyword
     * @param orderBy
     * @param userId
     * @param limit
     * @param page
     * @return
     */
    public static Observable<List<DynamicItem>> getDynamicArray(String app,
                                                                 int enable,
                                                                 String keyword,
                                                                 int orderBy,
                                                                 Long userId,
                                                                 int limit,
                                                                 int page) {
        // enable, orderBy, limit and page are primitive ints and always sent; app, keyword and
        // userId may be null.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("app", app);
        params.putParameter("enable", enable);
        params.putParameter("keyword", keyword);
        params.putParameter("orderBy", orderBy);
        params.putParameter("userId", userId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        // The payload is a list of DynamicItem, so a TypeToken is needed to carry the generic
        // element type to the parser.
        return EasyHttp.post(RequestPathBranch.getDynamicArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<DynamicItem>>, List<DynamicItem>>(new TypeToken<List<DynamicItem>>(){
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 获取动态详情
     * @param targetId
     * @return
     */
    public static Observable<String> getDynamicDetail(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        // The detail payload is parsed as a raw String rather than a DynamicItem, so callers must
        // read its content themselves.
        return EasyHttp.post(RequestPathBranch.getDynamicDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 点赞动态
     * @param cancel
     * @param targetId
     * @return
     */
    public static Observable<Integer> pushDynamicAwesome(boolean cancel,
                                                         Long targetId) {
        // cancel selects the direction: true withdraws the like and false adds it, both through
        // the same endpoint, with an Integer in the reply.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("cancel", cancel);
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.pushDynamicAwesome.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Integer>, Integer>(Integer.class) {
                })
                .subscribeOn(Schedulers.io());
    }
}
