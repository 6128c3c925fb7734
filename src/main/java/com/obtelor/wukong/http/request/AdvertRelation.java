/*
 * Wraps three advert endpoints as RxJava observables. Each method puts its arguments into a
 * TkHttpParams, posts the built map as a JSON body through EasyHttp to a path from
 * RequestPathBranch, and lets a CallClazzProxy parse the reply as a TkApiResult and emit only its
 * payload type. The returned observable is subscribed on the io scheduler, so the call runs there
 * once a caller subscribes, and results arrive on that thread unless the caller adds observeOn.
 * The two nested enums hold string codes whose text matches each constant's name.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AdvertRelation {
    /**
     * enable is a boxed Integer, so callers may pass null here, unlike the primitive int filters
     * used elsewhere in this package.
     */
    public static Observable<List<AdsItem>> advertsArray(String type, Integer enable) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("adType", type);
        httpParams.putParameter("enable", enable);

        // The element type goes in through a Gson TypeToken because List.class alone carries no
        // element type, and Gson would then build generic maps instead of AdsItem objects. The
        // empty braces make an anonymous subclass, so the wrapper's type arguments can be read by
        // reflection.
        Observable<List<AdsItem>> arrayObservable =
                EasyHttp.post(RequestPathBranch.adsArray.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<List<AdsItem>>, List<AdsItem>>(new TypeToken<List<AdsItem>>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * Same request shape as advertClick: one targetId key and a single AdsItem payload. Only the
     * endpoint path differs.
     */
    public static Observable<AdsItem> advertDetail(Long targetId) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("targetId", targetId);

        Observable<AdsItem> arrayObservable =
                EasyHttp.post(RequestPathBranch.adDetails.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<AdsItem>, AdsItem>(AdsItem.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * Emits an AdsItem like advertDetail but posts to the click path, so swapping the two paths
     * changes behavior without any compile error.
     */
    public static Observable<AdsItem> advertClick(Long targetId) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("targetId", targetId);

        Observable<AdsItem> arrayObservable =
                EasyHttp.post(RequestPathBranch.advertClick.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<AdsItem>, AdsItem>(AdsItem.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * Each constant's type string equals its own name; for example, collegeNews.getType() and
     * collegeNews.getName() both return "collegeNews". Renaming a constant therefore changes only
     * getName, not getType.
     */
    public enum Category {
        index("index"),
        service("service"),
        tool("tool"),
        guide("guide"),
        collegeCourse("collegeCourse"),
        collegeNews("collegeNews"),
        collegeTech("collegeTech"),
        appGuide("appGuide"),
        taffGuide("taffGuide"),
        ;

        private String type;

        Category(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name();
        }
    }

    /**
     * As in Category, every type string here matches the constant name, so getType and getName
     * agree for all ten constants.
     */
    public enum FromTo {
        none("none"),
        url("url"),
        tool("tool"),
        guide("guide"),
        course("course"),
        news("news"),
        tech("tech"),
        live("live"),//直播
        activity("activity"),//众创活动
        service("service"),
        ;

        private String type;

        FromTo(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name();
        }
    }
}
