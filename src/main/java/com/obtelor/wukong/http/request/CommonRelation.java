/*
 * Wraps general content endpoints: intro text by type, feedback submission, article lists and
 * evaluation options. Each method fills a TkHttpParams, posts it as JSON through EasyHttp to a
 * RequestPathBranch path, and unwraps the TkApiResult payload with a CallClazzProxy on the io
 * scheduler. Only getNewTypes uses builder(); the rest call builder(true). The nested intro enum
 * supplies the type names that getNewTypes sends.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.EvaluateIntro;
import com.obtelor.wukong.bean.HelpItem;
import com.obtelor.wukong.bean.IntroduceBean;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CommonRelation {
    /**
     * The argument must not be null, because getName is called on it while the parameters are
     * built, before any observable exists. For example, intro.aboutUs sends type "aboutUs".
     */
    public static Observable<IntroduceBean> getNewTypes(intro commonRequestType) {
        TkHttpParams httpParams = new TkHttpParams();
        // The enum constant's name becomes the wire value, so renaming a constant in intro changes
        // what the server receives.
        httpParams.putParameter("type", commonRequestType.getName());
        Observable<IntroduceBean> arrayObservable =
                EasyHttp.post(RequestPathBranch.getNewTypes.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<IntroduceBean>, IntroduceBean>(new TypeToken<IntroduceBean>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * pictures is a single String, not a list, so any joining of several images happens before
     * this call. The String payload uses a TypeToken, which gives the same Type as String.class.
     */
    public static Observable<String> fromFeedbackSub(String content, String pictures) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("content", content);
        httpParams.putParameter("pictures", pictures);
        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.fromFeedbackSub.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @param managerId 后台管理账号ID
     * @param type      类型
     * @功能描述 : 获取文章列表
     */
    public static Observable<List<HelpItem>> getNewsArray(int enable, Long managerId, String type, int limit, int page) {
        // enable, limit and page are primitive ints and always sent. managerId is a boxed Long and
        // type a String, so both may be null. The element type goes through a TypeToken so Gson
        // builds HelpItem objects.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("enable", enable);
        httpParams.putParameter("managerId", managerId);
        httpParams.putParameter("type", type);
        httpParams.putParameter("limit", limit);
        httpParams.putParameter("page", page);
        Observable<List<HelpItem>> arrayObservable =
                EasyHttp.post(RequestPathBranch.getNewsArray.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<List<HelpItem>>, List<HelpItem>>(new TypeToken<List<HelpItem>>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @功能描述 : 获取平级评价选项
     */
    public static Observable<EvaluateIntro> getEvaluateType(String role) {
        // Sends only role and parses the payload as one EvaluateIntro.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("role", role);
        Observable<EvaluateIntro> arrayObservable =
                EasyHttp.post(RequestPathBranch.getEvaluateType.getValue())
                        .upJson(httpParams.builder(true))
                        .execute(new CallClazzProxy<TkApiResult<EvaluateIntro>, EvaluateIntro>(new TypeToken<EvaluateIntro>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * Constants have no explicit type strings, so getName returns the declared name; for example,
     * rechargeIntro yields "rechargeIntro".
     */
    public enum intro {
        none,
        help,
        manual,
        aboutUs,
        rechargeIntro,
        ;

        public String getName() {
            return name();
        }
    }
}
