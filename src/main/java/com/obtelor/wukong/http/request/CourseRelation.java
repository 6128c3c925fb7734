/*
 * Course-related requests together with the enums that supply filter codes and menu labels for
 * course lists. The request methods each post a TkHttpParams as JSON to a RequestPathBranch URL
 * and return an Observable of the data unwrapped from a TkApiResult, subscribed on the IO
 * scheduler. CourseCategory, Sort and FreeSort implement MenuSelectState, so each constant can
 * appear as a menu entry with a title and a selected flag. Two overloads accept a Long id and
 * forward it as a String, so both forms reach the same request code.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.module.resource.base.popup.MenuSelectState;
import com.obtelor.wukong.bean.CollegeCourses;
import com.obtelor.wukong.bean.CourseType;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.MeSubscribe;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseRelation {
    /**
     * String keys for course kinds and departments, shared as constants so callers pass the same
     * spelling everywhere.
     */
    public static final String COURSE_BOOK = "courseBook";
    public static final String COURSE_NEWS = "courseNews";
    public static final String COURSE_TECH = "courseTech";
    public static final String DEPARTMENT = "department";

    /**
     * Three-way filter: all (0) means no filtering, while 1 and 2 pick one side; getCode gives the
     * number and getName the constant name.
     */
    public enum Prefer {
        all(0), prefer(1), no_prefer(2);

        private int code;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name();
        }

        Prefer(int code) {
            this.code = code;
        }
    }

    /**
     * Same three-way layout as Prefer: all is 0, free is 1, no_free is 2.
     */
    public enum Free {
        all(0), free(1), no_free(2);

        private int code;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name();
        }

        Free(int code) {
            this.code = code;
        }
    }

    /**
     * Each constant holds a menu title and a detail-page title, e.g. book shows as "攻略" in a menu
     * and "攻略详情" as its detail title.
     */
    public enum CourseCategory implements MenuSelectState {
        book("攻略", "攻略详情"), news("资讯", "资讯详情"), tech("技术", "技术详情");
        String title;
        String typeTitle;

        public String getTypeTitle() {
            return typeTitle;
        }

        /**
         * A constant built with this constructor leaves typeTitle null, so getTypeTitle returns
         * null for it.
         */
        CourseCategory(String title) {
            this.title = title;
        }

        CourseCategory(String title, String typeTitle) {
            this.title = title;
            this.typeTitle = typeTitle;
        }

        public String getName() {
            return name();
        }

        /**
         * Enum constants are single shared instances, so this selected flag is global: marking
         * tech selected in one menu shows it selected wherever CourseCategory.tech is read.
         */
        private boolean state;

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
            return title;
        }

    }

    /**
     * Codes are not in declaration order (normal 0, price 3, time 2, hot 1, grade 4), so getCode
     * must be sent rather than ordinal(); price.ordinal() is 1 but its code is 3.
     */
    public enum Sort implements MenuSelectState {
        normal(0, "默认"), price(3, "按价格排序"), time(2, "按时间排序"), hot(1, "按热度排序"), grade(4, "按等级排序");

        private int code;
        private String sortName;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name();
        }

        Sort(int code, String sortName) {
            this.code = code;
            this.sortName = sortName;
        }

        /**
         * Like CourseCategory, this flag lives on the shared constant, so a selection made in one
         * menu carries over to every other use of that Sort.
         */
        private boolean state;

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

    /**
     * A shorter sort menu without price or grade; its codes match the same names in Sort, with
     * time 2 and hot 1.
     */
    public enum FreeSort implements MenuSelectState {
        normal(0, "默认"), time(2, "按时间排序"), hot(1, "按热度排序");

        private int code;
        private String sortName;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name();
        }

        FreeSort(int code, String sortName) {
            this.code = code;
            this.sortName = sortName;
        }

        private boolean state;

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

    public static Observable<List<CourseType>> getAllCategory(String type) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("type", type);
        return EasyHttp.post(RequestPathBranch.getAllCategory.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<CourseType>>, List<CourseType>>(new TypeToken<List<CourseType>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<CoursesItem> getCourseDetail(Long targetId) {
        // String.valueOf(Object) is chosen for a Long argument, so an id of 42 becomes "42" and a
        // null id becomes the text "null" rather than a null parameter.
        return getCourseDetail(String.valueOf(targetId));
    }

    public static Observable<CoursesItem> getCourseDetail(String targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.getCourseDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<CoursesItem>, CoursesItem>(CoursesItem.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<String> pushCourseVisit(Long targetId) {
        // Same conversion as getCourseDetail(Long): the Long id is turned into its decimal text
        // before being sent.
        return pushCourseVisit(String.valueOf(targetId));
    }

    public static Observable<String> pushCourseVisit(String targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.pushCourseVisit.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only a String id is accepted here; the reply is the TkApiResult data parsed as a String.
     */
    public static Observable<String> courseIsBuy(String targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.courseIsBuy.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 购买课程
     * @param couponOfUserId  优惠券编号
     * @param targetId        课程编号
     * @return
     */
    public static Observable<Integer> fromCourseBuy(Long couponOfUserId,
                                                    Long targetId) {
        // couponOfUserId is a boxed Long, so a purchase can be sent with no coupon as null; the
        // reply data is parsed as an Integer.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("couponOfUserId", couponOfUserId);
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.fromCourseBuy.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Integer>, Integer>(Integer.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 赞课程
     * @param cancel
     * @param targetId
     * @return
     */
    public static Observable<Integer> pushCourseAwesome(boolean cancel,
                                                        Long targetId) {
        // The same endpoint both likes and unlikes: cancel true sends an unlike, false a like, and
        // the reply carries an Integer.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("cancel", cancel);
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.pushCourseAwesome.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Integer>, Integer>(Integer.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 以列表获取课程列表（支持检索和筛选）
     *
     * @param keyword 检索关键字
     * @param type    课程类型编码
     * @param typeId  分类编号
     * @return
     */
    public static Observable<List<CoursesItem>> courseArray(String checkStatus,
                                                            Long createUserId,
                                                            int enable,
                                                            int free,
                                                            String keyword,
                                                            int orderBy,
                                                            int prefer,
                                                            int recommend,
                                                            String type,
                                                            Long typeId,
                                                            int limit,
                                                            int page) {
        // Keys are written in a different order from the parameter list; each value is matched by
        // its key name, not by position. The int filters enable, free, orderBy, prefer and
        // recommend are primitives and so always carry a value, while checkStatus, createUserId,
        // keyword, type and typeId are boxed or String and may be null.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("checkStatus", checkStatus);
        params.putParameter("createUserId", createUserId);
        params.putParameter("enable", enable);
        params.putParameter("free", free);
        params.putParameter("orderBy", orderBy);
        params.putParameter("keyword", keyword);
        params.putParameter("prefer", prefer);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        params.putParameter("recommend", recommend);
        params.putParameter("type", type);
        params.putParameter("typeId", typeId);
        return EasyHttp.post(RequestPathBranch.courseArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<CoursesItem>>, List<CoursesItem>>(new TypeToken<List<CoursesItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取我的购买课程
     * @param limit
     * @param page
     * @return
     */
    public static Observable<List<CoursesItem>> mineBoughtsCourse(int limit,
                                                                  int page) {
        // Only paging is sent; limit 10 with page 2 asks for the second group of ten bought
        // courses.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        return EasyHttp.post(RequestPathBranch.mineBoughtsCourse.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<CoursesItem>>, List<CoursesItem>>(new TypeToken<List<CoursesItem>>(){
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取AND学院
     * @return
     */
    public static Observable<CollegeCourses> courseCollege() {
        // No filters are added, so the request posts the body built from an empty TkHttpParams.
        TkHttpParams params = new TkHttpParams();
        return EasyHttp.post(RequestPathBranch.courseCollege.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<CollegeCourses>, CollegeCourses>(CollegeCourses.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取未领取的线上约玩预约
     * @return
     */
    public static Observable<MeSubscribe> meDating() {
        // MeSubscribe is not generic, so this TypeToken carries the same type a MeSubscribe.class
        // literal would.
        TkHttpParams params = new TkHttpParams();
        return EasyHttp.post(RequestPathBranch.meDating.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<MeSubscribe>, MeSubscribe>(new TypeToken<MeSubscribe>(){
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

}
