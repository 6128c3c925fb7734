/*
 * Static wrappers for the tool endpoints. Each method puts its arguments into a new TkHttpParams,
 * posts them as JSON through EasyHttp, and returns an Observable of ToolBean data unwrapped from
 * TkApiResult and subscribed on the io scheduler. Single-object calls pass ToolBean.class, while
 * the list calls need a TypeToken to keep the List<ToolBean> element type.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ToolRelation {
    /**
     * 根据id查询工具详情
     *
     * @param targetId toolId
     * @return ToolBean
     */
    public static Observable<ToolBean> getToolDetail(String targetId) {
        // targetId is a String here, while getToolUnion takes a Long for the same kind of id.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.getToolDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<ToolBean>, ToolBean>(ToolBean.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 根据id查询工具union数据
     *
     * @param targetId toolId
     * @return ToolBean
     */
    public static Observable<ToolBean> getToolUnion(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.getToolUnion.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<ToolBean>, ToolBean>(ToolBean.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询分类下总工具(无分页)
     *
     * @param type 工具所属分类的当前标识符
     * @return List<ToolBean>
     */
    public static Observable<List<ToolBean>> getToolAll(String type) {
        // Unpaged: the whole category named by type comes back in one list.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("type", type);

        return EasyHttp.post(RequestPathBranch.getToolAll.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<ToolBean>>, List<ToolBean>>(new TypeToken<List<ToolBean>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 分页查询工具
     *
     * @param keyword 关键字
     * @param top     是否置顶
     * @param page    页数
     * @param limit   条数
     * @return List<ToolBean>
     */
    public static Observable<List<ToolBean>> getToolArray(String keyword, int top, int page, int limit) {
        // Parameters come in page-then-limit order, the reverse of the other paging methods, so
        // callers must not swap them. top is an int flag.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("keyword", keyword);
        params.putParameter("top", top);
        params.putParameter("page", page);
        params.putParameter("limit", limit);

        return EasyHttp.post(RequestPathBranch.getToolArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<ToolBean>>, List<ToolBean>>(new TypeToken<List<ToolBean>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }
}
