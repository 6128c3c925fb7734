/*
 * Loads a tool category screen by merging three sources into one stream and routing each emission
 * by its runtime type. getToolContent concatenates a placeholder BeanBase, the category's advert
 * list and the category's full tool list. Any error is delayed until all three have run, so a
 * failed advert request does not stop the tool list. The subscriber sends advert lists to
 * initAdvert and tool lists to initAll and initHot, then signals completion or error once at the
 * end. The remaining methods issue single requests whose results are not forwarded to the view.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.http.request.ToolRelation;
import com.obtelor.wukong.mPresenter.AuxiliaryToolsPresenter;
import com.obtelor.wukong.mView.AuxiliaryToolsView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class AuxiliaryToolsPresenterImpl extends MvpPresenterImpl<AuxiliaryToolsView> implements AuxiliaryToolsPresenter {

    @Override
    public void getToolContent(String type) {

        // concatArrayDelayError subscribes the sources one after another, so adverts always reach
        // the view before tools. Typing the stream as Object lets the differently typed sources
        // share one subscriber. The BeanBase is not a List, so onNext ignores it.
        Observable.concatArrayDelayError(Observable.just(new BeanBase()),
                AdvertRelation.advertsArray(type, 1),
                ToolRelation.getToolAll(type))
                .subscribeOn(Schedulers.io())
                .compose(((BaseActivity)mView).<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if(null != o) {
                            if(o instanceof List) {
                                List array = (List)o;
                                // An empty list has no element to test, so it cannot be classed as
                                // adverts or tools and is dropped. The view then gets no update
                                // for that part.
                                if(array.isEmpty())
                                    return;

                                // The list's kind is judged from element 0 alone. A list whose
                                // first item is neither AdsItem nor ToolBean is ignored.
                                if(array.get(0) instanceof AdsItem) {
                                    if(checkView())
                                        mView.initAdvert((List<AdsItem>)array);
                                }else if(array.get(0) instanceof ToolBean) {
                                    if(checkView())
                                        mView.initAll((List<ToolBean>)array);

                                    // Hot tools are those with isTop() true, kept in server order.
                                    // For example, tools [A(top), B, C(top)] give initAll [A, B,
                                    // C] and initHot [A, C]. A list with no top tools sends an
                                    // empty list to initHot.
                                    List<ToolBean> tools = new LinkedList<>();
                                    for(ToolBean tool: (List<ToolBean>)array) {
                                        if(tool.isTop())
                                            tools.add(tool);
                                    }

                                    if(checkView())
                                        mView.initHot(tools);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(checkView())
                            mView.pushCourseContentComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView())
                            mView.pushCourseContentError();
                    }
                });
    }

    @Override
    public void getToolDetail(String id) {
        // Runs the detail request under the same io hop and lifecycle binding as the others; the
        // handlers below leave the view untouched.
        ToolRelation.getToolDetail(id)
                .observeOn(Schedulers.io())
                .compose(((BaseActivity)mView).<ToolBean>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ToolBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ToolBean toolBean) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void getToolAll(String category) {
        // Fetches the full tool list for the category on its own, outside the combined stream of
        // getToolContent.
        ToolRelation.getToolAll(category)
                .observeOn(Schedulers.io())
                .compose(((BaseActivity)mView).<List<ToolBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ToolBean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(List<ToolBean> toolBeans) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void getToolArray(String keyword, int top, int page) {
        // The page size comes from HttpManager.PAGE_LIMIT and is passed last, after keyword, top
        // and page.
        ToolRelation.getToolArray(keyword, top, page, HttpManager.PAGE_LIMIT)
                .observeOn(Schedulers.io())
                .compose(((BaseActivity)mView).<List<ToolBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ToolBean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(List<ToolBean> toolBeans) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

}
