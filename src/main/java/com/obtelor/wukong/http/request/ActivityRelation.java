/*
 * Activity endpoints and the sort menu whose values feed them. Each ActivitySort constant carries
 * a menu title and an orderBy and dating pair, which fall within the ranges activityArray takes
 * for those same arguments. The remaining methods fetch one activity's detail, submit a sign-up
 * and check its paid state. Each method fills TkHttpParams, posts the JSON from builder(), unwraps
 * the TkApiResult envelope and subscribes on io.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.module.resource.base.popup.MenuSelectState;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ActivityRelation {
    // 排序
    public enum ActivitySort implements MenuSelectState {
        /**
         * Each constant sets at most one of the two filters and leaves the other at 0. For
         * example, hot gives orderBy 1 with dating 0 (all), and no_dating gives orderBy 0
         * (default) with dating 2 (not booked).
         */
        def("默认", 0, 0),
        hot("按热度排序", 1, 0),
        time("按时间排序", 2, 0),
        dating_("已预约", 0, 1),
        no_dating("未预约", 0, 2);

        private String sortName;
        private int orderBy;
        private int dating;

        /**
         * The selection flag sits on the enum constant itself, so it is shared by every menu that
         * uses that constant in the process. Setting one constant does not clear the others.
         */
        private boolean state;

        ActivitySort(String name, int orderBy, int dating) {
            this.sortName = name;
            this.orderBy = orderBy;
            this.dating = dating;
        }

        public int getOrderBy() {
            return orderBy;
        }

        public int getDating() {
            return dating;
        }

        /**
         * Returns the constant name, such as "hot", not the display text; getMenuTitle returns the
         * title.
         */
        public String getName() {
            return this.name();
        }

        @Override
        public void setSelect(boolean select) {
            state = select;
        }

        @Override
        public boolean isSelect() {
            return state;
        }

        @Override
        public String getMenuTitle() {
            return this.sortName;
        }
    }



    /**
     * 获取活动列表
     * @return
     */
    public static Observable<List<EntityActive>> activityArray(Long createUserId,  // 活动创建者id
                                                            int dating, // 0 全部  1 预约完成  2 未预约
                                                            String keyword, // 搜索关键字
                                                            int orderBy,    // 排序  0 默认 1 人气 2 最新
                                                            int page,
                                                          int limit) {
        TkHttpParams param = new TkHttpParams();
        // A null createUserId drops the creator filter, and an empty keyword is dropped as well.
        param.putParameter("createUserId", createUserId);
        // dating and orderBy are ints, so they are always sent; 0 means all and default ordering.
        param.putParameter("dating", dating);
        param.putParameter("keyword", keyword);
        param.putParameter("orderBy", orderBy);
        param.putParameter("page", page);
        param.putParameter("limit", limit);
        return EasyHttp.<TkApiResult<List<EntityActive>>>post(RequestPathBranch.getActivityArray.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<List<EntityActive>>, List<EntityActive>>(new TypeToken<List<EntityActive>>() {
                }.getType()) {

                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * app 获取活动详情
     * @param targetId
     * @return
     */
    public static Observable<EntityActive> getActiveDetail(Long targetId) {
        // String.valueOf turns a null Long into the text "null", which is what the String overload
        // then receives.
        return getActiveDetail(String.valueOf(targetId));
    }

    public static Observable<EntityActive> getActiveDetail(String targetId) {
        TkHttpParams param = new TkHttpParams();
        // An empty targetId is dropped by putParameter, leaving only the common fields in the
        // body.
        param.putParameter("targetId", targetId);
        return EasyHttp.<TkApiResult<EntityActive>>post(RequestPathBranch.initActivityDetail.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<EntityActive>, EntityActive>(EntityActive.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * @param couponOfUserId   // 优惠券id
     * @param mobile        // 试听预约手机号
     * @param name          // 联系人
     * @param remark        // 备注
     * @param targetId      // 活动id
     * @return
     */
    public static Observable<String> pushActivityJoin(Long couponOfUserId,
                                                      String mobile,
                                                      String name,
                                                      String remark,
                                                      Long targetId) {
        TkHttpParams param = new TkHttpParams();
        // Each argument is dropped when null (or empty, for strings), so a sign-up without a
        // coupon simply omits couponOfUserId.
        param.putParameter("couponOfUserId", couponOfUserId);
        param.putParameter("mobile", mobile);
        param.putParameter("name", name);
        param.putParameter("remark", remark);
        param.putParameter("targetId", targetId);
        // The server's data is returned as a String without further parsing.
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.pushActivityJoin.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 活动预约 付款状态 棍报付款 等
     * @param targetId
     * @return
     */
    public static Observable<Boolean> checkActivityBoughtState(String targetId) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("targetId", targetId);
        // The data field is unwrapped to a Boolean through CallClazzProxy with Boolean.class.
        return EasyHttp.<TkApiResult<Boolean>>post(RequestPathBranch.checkActivityBoughtState.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<Boolean>, Boolean>(Boolean.class) {

                })
                .subscribeOn(Schedulers.io());
    }

}
