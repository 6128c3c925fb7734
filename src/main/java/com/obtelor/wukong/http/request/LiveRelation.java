/*
 * Collects the live-stream requests: detail lookup, purchase records, purchase-state check,
 * buying, reservation and a filtered, paged list. Each method fills a new TkHttpParams, posts
 * builder() as JSON to a RequestPathBranch path and lets CallClazzProxy unwrap the TkApiResult
 * payload, subscribing on the IO scheduler. getLiveDetail and checkLiveBuyState each have a Long
 * overload that turns the id into text and delegates to the String version. LiveSort is a
 * three-item menu model built on MenuSelectState.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.module.resource.base.popup.MenuSelectState;
import com.obtelor.wukong.bean.LiveBoghtDatingState;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.LivePalyUser;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 直播
 */
public class LiveRelation {
    private static final String TAG = "LiveRelation";

    /**
     * Each constant holds a display title and a mutable selected flag. Enum constants are single
     * instances for the whole process, so a selection set anywhere is seen everywhere, and
     * selecting one constant does not clear the others.
     */
    public enum LiveSort implements MenuSelectState {
        def("全部"),
        oning("正在直播"),
        dating("预约直播");
        private String sortName;
        /**
         * Starts false, so no constant counts as selected until setSelect(true) is called on it.
         */
        private boolean state;

        LiveSort(String sortName) {
            this.sortName = sortName;
        }


        @Override
        public void setSelect(boolean select) {
            this.state = select;
        }

        @Override
        public boolean isSelect() {
            return state;
        }

        @Override
        public String getMenuTitle() {
            return sortName;
        }
    }

    public static Observable<String> getLiveDetail(Long targetId) {
        // String.valueOf turns 1024L into "1024". A null Long becomes the text "null" instead of
        // throwing.
        return getLiveDetail(String.valueOf(targetId));
    }


    /**
     * 获取指定直播详情
     */
    public static Observable<String> getLiveDetail(String targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.getLiveDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 直播购买记录
     */
    public static Observable<List<LivePalyUser>> getLiveBuyArray(Long liveId, Long userId, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("liveId", liveId);
        // userId is passed through as given, whereas the follow lists replace a null userId with
        // 0.
        params.putParameter("userId", userId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        return EasyHttp.<TkApiResult<List<LivePalyUser>>>post(RequestPathBranch.getLiveBuyArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<LivePalyUser>>, List<LivePalyUser>>(new TypeToken<List<LivePalyUser>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询直播购买状态
     */
    public static Observable<LiveBoghtDatingState> checkLiveBuyState(Long targetId) {
        // Delegating means both overloads post the same text form of the id.
        return checkLiveBuyState(String.valueOf(targetId));
    }

    /**
     * 查询直播购买状态
     */
    public static Observable<LiveBoghtDatingState> checkLiveBuyState(String targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.<TkApiResult<LiveBoghtDatingState>>post(RequestPathBranch.checkLiveBuyState.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<LiveBoghtDatingState>, LiveBoghtDatingState>(LiveBoghtDatingState.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 购买直播
     */
    public static Observable<Long> buyLive(Long couponOfUserId, Long targetId) {
        TkHttpParams params = new TkHttpParams();
        // The coupon id is sent alongside the live id, and the resulting payload is decoded as a
        // Long.
        params.putParameter("couponOfUserId", couponOfUserId);
        params.putParameter("targetId", targetId);

        return EasyHttp.<TkApiResult<Long>>post(RequestPathBranch.buyLive.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Long>, Long>(Long.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 直播预约
     */
    public static Observable<String> subscribeLive(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        // The reservation request posts to the preordainLive path.
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.preordainLive.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged live list filtered by time window, keyword, type, statuses and teacher. Every filter
     * is passed through unchanged, so null values reach TkHttpParams as they are.
     */
    public static Observable<List<LiveItem>> getLiveArray(Long startTime, Long endTime, String keyword, String liveType, List<String> statuses, Long teacherId, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("startTime", startTime);
        params.putParameter("endTime", endTime);
        params.putParameter("keyword", keyword);
        params.putParameter("liveType", liveType);
        // statuses is stored as a single list-valued parameter under one key.
        params.putParameter("statuses", statuses);
        params.putParameter("teacherId", teacherId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        return EasyHttp.<TkApiResult<List<LiveItem>>>post(RequestPathBranch.getLiveArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<LiveItem>>, List<LiveItem>>(new TypeToken<List<LiveItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }
}
