/*
 * Presenter for the "me" fragment that loads the signed-in account and VIP grade, and measures or
 * clears the app's local caches. The two account calls share one pattern. The network result first
 * moves to an io thread, where doOnNext writes it into AccountHolder. The chain is then bound to
 * the fragment's DESTROY_VIEW event and switched to the main thread for the view callback, so
 * local storage is updated before the view sees the data. The cache methods start from a one-value
 * Observable.just, do their file work in a map on the io scheduler, and report the resulting size
 * string to mView.setFailSize; clearCacheSize also clears the NIM SDK's directory caches through
 * clearSDKDirCache.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.content.Context;

import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.module.resource.base.utils.FileManger;
import com.obtelor.wukong.WKApplication;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.VipRelation;
import com.obtelor.wukong.mPresenter.MainMeFragmentPresenter;
import com.obtelor.wukong.mView.MainMeFragmentView;
import com.obtelor.wukong.utils.GlideCacheUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method casts mView.getFragmentContext() to MvpFragment to bind its chain to the view
 * lifecycle, so the view must be backed by an MvpFragment.
 */
public class MainMeFragmentPresenterImpl extends MvpPresenterImpl<MainMeFragmentView> implements MainMeFragmentPresenter {

    private static final String TAG = "MainMeFragmentPresenter";

    /**
     * 获取当前登录用户详细信息
     */
    @Override
    public void accountMeDetail() {
        // observeOn(Schedulers.io()) before doOnNext keeps the AccountHolder writes off the main
        // thread. The later observeOn brings the value back to the main thread for the view.
        AccountRelation.accountMeDetail()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {

                        if (accountInfo!=null){
                            // The account is stored twice, keyed by its id and as the current
                            // account, so both entries are refreshed by each successful load.
                            AccountHolder.saveLoginAccountInfo(accountInfo.getId(),accountInfo);
                            AccountHolder.saveCurrentAccount(accountInfo);

                        }
                    }
                })
                .compose(((MvpFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo info) {
                        // By the time initUserInfo runs, doOnNext has already saved this account
                        // into AccountHolder.
                        if (checkView())
                            mView.initUserInfo(info);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.initUserInfoFail(e.getMessage());
                    }
                });

    }

    /**
     * 获取用户VIP信息
     *
     * @param userId
     */
    @Override
    public void getUserVipIndex(Long userId) {
        // Mirrors accountMeDetail: the grade is saved with AccountHolder.saveUserVipGrade on an io
        // thread before getUserVipGradeInfo receives it on the main thread.
        VipRelation.getUserVipIndex(userId)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<VipGradeInfo>() {
                    @Override
                    public void accept(VipGradeInfo vipGradeInfo) throws Exception {
                        // 将初始化获取到的用户VIP等级保存到本地
                        if (vipGradeInfo!=null){
                            AccountHolder.saveUserVipGrade(vipGradeInfo);
                        }
                    }
                })
                .compose(((MvpFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<VipGradeInfo>() {
                    @Override
                    public void onNext(VipGradeInfo vip) {
                        if (checkView()) {
                            mView.getUserVipGradeInfo(vip);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });

    }

    @Override
    public void reckonFileSize(final Context context) {
        // The seed value is ignored by map. It only starts a one-shot chain so the size
        // calculation can run on Schedulers.io().
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // The Glide cache length is measured separately and passed into
                        // FileManger.getTotalCacheSize, whose String result is what the view
                        // displays.
                        return FileManger.getTotalCacheSize(context, GlideCacheUtil.getCacheLength(context));
                    }
                })
                .compose(((MvpFragment) mView.getFragmentContext()).<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        if (checkView()) {
                            // The measured size goes to setFailSize, the same callback that
                            // clearCacheSize uses after deleting.
                            mView.setFailSize(str);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void clearCacheSize(final Context context) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        //删除缓存
                        FileManger.clearAllCache(WKApplication.getInstance());
                        GlideCacheUtil.clearImageAllCache(context);
                        EasyHttp.clearCache();
                        clearSDKDirCache();
                        // Size is measured again after the deletions so the view shows what
                        // remains. clearSDKDirCache only issues the SDK request and returns; its
                        // outcome arrives in a callback that is not waited for here.
                        return FileManger.getTotalCacheSize(context, GlideCacheUtil.getCacheLength(context));
                    }
                })
                .compose(((MvpFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (checkView()) {
                            mView.setFailSize(s);

                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Builds a list of the five SDK directory cache types added below (audio, thumbnails, images,
     * video, other) and asks MiscService to clear them.
     */
    private void clearSDKDirCache() {

        List<DirCacheFileType> types = new ArrayList<>();
        types.add(DirCacheFileType.AUDIO);
        types.add(DirCacheFileType.THUMB);
        types.add(DirCacheFileType.IMAGE);
        types.add(DirCacheFileType.VIDEO);
        types.add(DirCacheFileType.OTHER);

        // The result callback ignores code, result and exception, so this method gives its caller
        // no success or failure signal.
        NIMClient.getService(MiscService.class).clearDirCache(types, 0, 0).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {

            }
        });
    }
}
