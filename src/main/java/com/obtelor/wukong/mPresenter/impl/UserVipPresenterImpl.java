/*
 * Loads a list of VipGradeInfo, the account detail and a single VipGradeInfo for the given
 * account, and stores the account and the single grade in AccountHolder before passing each item
 * to UserVipView. getVipContent chains these requests into one stream whose items are told apart
 * by runtime type. Each item is first stored on an io thread and then dispatched to the view on
 * the main thread. At the end the view gets either requestComplete or requestFail, once. getVipAll
 * is a standalone request for just the grade list.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.VipRelation;
import com.obtelor.wukong.mPresenter.UserVipPresenter;
import com.obtelor.wukong.mView.UserVipView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserVipPresenterImpl extends MvpPresenterImpl<UserVipView> implements UserVipPresenter {
    @Override
    public void getVipContent(Long accountId) {
        // concatArrayDelayError subscribes to the sources one after another, each starting when
        // the previous completes. It holds back any error until all have run, so one failed
        // request does not stop the later ones. The leading just(new BeanBase()) emits one item
        // before any network call.
        Observable.concatArrayDelayError(Observable.just(new BeanBase()),VipRelation.getVipAll(),
                AccountRelation.accountMeDetail(),
                VipRelation.getUserVipIndex(accountId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        // This runs on the io scheduler before the hop to the main thread, so the
                        // cache is written off the UI thread and before the view sees the item.
                        // Only AccountInfo and VipGradeInfo items are stored, and anything else
                        // passes through untouched.
                        if(null!=obj){
                            if(obj instanceof AccountInfo){
                                AccountInfo info = (AccountInfo) obj;
                                // An AccountInfo is stored twice: under its own id and as the
                                // current account.
                                AccountHolder.saveLoginAccountInfo(info.getId(),info);
                                AccountHolder.saveCurrentAccount(info);
                            }else if(obj instanceof VipGradeInfo){
                                AccountHolder.saveUserVipGrade((VipGradeInfo) obj);
                            }
                        }
                    }
                })
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if(checkView()&&!(null==o)){
                            // Generic types are erased, so a list is recognised by its first
                            // element. An empty list is dropped, and a list whose first element is
                            // not a VipGradeInfo reaches no view method.
                            if(o instanceof List){
                                List list = (List) o;
                                if(list.isEmpty()){
                                    return;
                                }
                                if(list.get(0) instanceof VipGradeInfo){
                                    mView.getVipAllSuccess(list);
                                }
                            }else if(o instanceof AccountInfo){
                                AccountInfo info = (AccountInfo) o;
                                mView.getAccountInfoDetail(info);
                            }else if(o instanceof VipGradeInfo){
                                VipGradeInfo vipGradeInfo = (VipGradeInfo) o;
                                mView.getUserVip(vipGradeInfo);
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                        if(checkView()){
                            mView.requestComplete();
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.requestFail(e.getMessage());
                        }
                    }
                });
    }
    @Override
    public void getVipAll() {
        // Unlike getVipContent, this neither caches the grades nor calls requestComplete, and
        // errors go to the same requestFail callback.
        VipRelation.getVipAll().compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<VipGradeInfo>>() {
                    @Override
                    public void onNext(List<VipGradeInfo> vipGradeInfos) {
                        if(checkView()){
                            mView.getVipAllSuccess(vipGradeInfos);
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.requestFail(e.getMessage());
                        }
                    }
                });
    }
    @Override
    public void getUserVipIndex(Long accountId) {
        VipRelation.getUserVipIndex(accountId).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<VipGradeInfo>() {
                    @Override
                    public void onNext(VipGradeInfo vipGradeInfo) {

                    }
                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
    @Override
    public void getVipDetail(Long vipId) {
        VipRelation.getVipDetail(vipId).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String data) {

                    }
                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
}
