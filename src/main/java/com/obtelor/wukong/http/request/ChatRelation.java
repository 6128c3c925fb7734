/*
 * Wraps the chat and customer service endpoints as RxJava observables. Each method fills a
 * TkHttpParams with its arguments under same-named keys, posts the built map as JSON through
 * EasyHttp to a RequestPathBranch path, and lets a CallClazzProxy parse a TkApiResult and emit its
 * payload. Every observable subscribes on the io scheduler, so requests run there and results
 * arrive on that thread unless the caller adds observeOn. Most methods call builder(true);
 * checkMyCustomerService, mateCustomerService and requestAssessCs call the no-argument builder().
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.AutoReplyItem;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.bean.CustomerServiceAssessItem;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChatRelation {

    /**
     * No parameters are added, so the posted body is whatever builder() yields for an empty
     * TkHttpParams. The reply becomes one CustomerService.
     */
    public static Observable<CustomerService> checkMyCustomerService() {
        TkHttpParams httpParams = new TkHttpParams();

        Observable<CustomerService> arrayObservable =
                EasyHttp.post(RequestPathBranch.getCSdetails.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<CustomerService>, CustomerService>(CustomerService.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * Same empty-body request and CustomerService payload as checkMyCustomerService, but posted to
     * the assignCS path, so only the endpoint tells the two apart.
     */
    public static Observable<CustomerService> mateCustomerService() {
        TkHttpParams httpParams = new TkHttpParams();

        Observable<CustomerService> arrayObservable =
                EasyHttp.post(RequestPathBranch.assignCS.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<CustomerService>, CustomerService>(CustomerService.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * items is a raw List, so any element type compiles here. The four int ratings are primitives
     * and are therefore always sent.
     */
    public static Observable<String> pushAssessCs(Long evaluateId, int profession, int score, int service, int speed, List items) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("evaluateId", evaluateId);
        httpParams.putParameter("items", items);
        httpParams.putParameter("profession", profession);
        httpParams.putParameter("score", score);
        httpParams.putParameter("service", service);
        httpParams.putParameter("speed", speed);

        // The reply payload is read as a String, so nothing structured comes back from submitting
        // a rating.
        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.pushAssessCs.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * limit and page are primitive ints and are always sent. For example, limit 10 with page 2
     * posts both numbers as they are, and any page arithmetic is left to the server.
     */
    public static Observable<List<CustomerServiceAssessItem>> getAssessArrayCs(Long csId, String userId, int limit, int page) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("csId", csId);
        httpParams.putParameter("userId", userId);
        httpParams.putParameter("limit", limit);
        httpParams.putParameter("page", page);

        Observable<List<CustomerServiceAssessItem>> arrayObservable =
                EasyHttp.post(RequestPathBranch.getAssessArrayCs.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<List<CustomerServiceAssessItem>>, List<CustomerServiceAssessItem>>(new TypeToken<List<CustomerServiceAssessItem>>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * csId is a String here, while getAssessArrayCs takes it as a Long. Both put it under the same
     * "csId" key, so the JSON value type differs between the two calls.
     */
    public static Observable<List<CustomerServiceAssessItem>> getAssessInitingArrayCS(String csId, String userId) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("csId", csId);
        httpParams.putParameter("userId", userId);

        Observable<List<CustomerServiceAssessItem>> arrayObservable =
                EasyHttp.post(RequestPathBranch.getAssessInitingArrayCS.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<List<CustomerServiceAssessItem>>, List<CustomerServiceAssessItem>>(new TypeToken<List<CustomerServiceAssessItem>>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * One of the three methods in this class that calls builder() rather than builder(true). All
     * three arguments are Strings and may be null.
     */
    public static Observable<String> requestAssessCs(String targetUserId, String title, String type) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("targetUserId", targetUserId);
        httpParams.putParameter("title", title);
        httpParams.putParameter("type", type);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.requestAssessCs.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * Posts only targetId and emits the reply payload as a String.
     */
    public static Observable<String> deleteChatGroup(Long targetId) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("targetId", targetId);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.deleteChatGroup.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @功能描述 : 建群
     */
    public static Observable<String> createChatGroup(Long groupId, String name) {
        // Sends both the caller-chosen groupId and a name. The payload is read as a String.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("groupId", groupId);
        httpParams.putParameter("name", name);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.createChatGroup.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * enter is a primitive boolean, so it is always sent. It goes in the same request as the
     * member ids and targetId, so one call changes one group.
     */
    public static Observable<String> editChatGroup(boolean enter, String[] ids, Long targetId) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("enter", enter);
        // ids is put as a String array under a single key. How it is serialized depends on what
        // TkHttpParams.builder does with arrays.
        httpParams.putParameter("ids", ids);
        httpParams.putParameter("targetId", targetId);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.editChatGroup.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * The range bounds and the from and to ids are boxed Longs, so any of them may be null. The
     * history arrives as a String payload, not as parsed message objects.
     */
    public static Observable<String> getMessageHistory(Long startTime, Long endTime, Long from, Long to) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("startTime", startTime);
        httpParams.putParameter("endTime", endTime);
        httpParams.putParameter("from", from);
        httpParams.putParameter("to", to);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.getMessageHistory.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @功能描述 : 获取自动回复
     */
    public static Observable<AutoReplyItem> getAutoReplyArray() {
        // No parameters are sent. Despite the method name, the payload is parsed as a single
        // AutoReplyItem, not a list.
        TkHttpParams httpParams = new TkHttpParams();

        Observable<AutoReplyItem> arrayObservable =
                EasyHttp.post(RequestPathBranch.getAutoReplyArray.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<AutoReplyItem>, AutoReplyItem>(AutoReplyItem.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @功能描述 : 更新自动回复
     */
    public static Observable<AutoReplyItem> pushAutoReplyContent(AutoReplyItem autoReply) {
        // The whole AutoReplyItem is nested under the "autoReply" key. The server's reply is
        // parsed back into an AutoReplyItem.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("autoReply", autoReply);

        Observable<AutoReplyItem> arrayObservable =
                EasyHttp.post(RequestPathBranch.pushAutoReplyContent.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<AutoReplyItem>, AutoReplyItem>(AutoReplyItem.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * targetId is a String here, while other chat methods take it as a Long. The payload is read
     * as a boxed Boolean.
     */
    public static Observable<Boolean> getIMchatState(String targetId) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("targetId", targetId);

        Observable<Boolean> arrayObservable =
                EasyHttp.post(RequestPathBranch.getIMchatState.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<Boolean>, Boolean>(Boolean.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }
}
