/*
 * Drives the purchase screen for a live stream. It loads the stream detail, the user's balance and
 * whether the stream is already bought, and it handles subscribing, buying and submitting an
 * order. Each method builds one RxJava chain over a request helper and binds it to the host
 * activity until DESTROY. Results move to the main thread and reach LiveBuyView only when
 * checkView() passes. Balance results are written to AccountHolder on an io thread before the view
 * receives them, so the cache and the screen agree. Every method casts mView to BaseActivity, so
 * the view must be an activity of that type or the cast throws ClassCastException.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.LiveBoghtDatingState;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.TeacherInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.LiveOrderControllerRelation;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.LiveBuyPresenter;
import com.obtelor.wukong.mView.LiveBuyView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LiveBuyPresenterImpl extends MvpPresenterImpl<LiveBuyView>
        implements LiveBuyPresenter {
    private static final String TAG = "LiveBuyPresenterImpl";

    /**
     * 初始化购买界面
     */
    @Override
    public void fromRequest(String liveId) {

        // concatArrayDelayError subscribes to the four sources one after another, so onNext
        // receives items in this order: the BeanBase, the detail, the balance, then the bought
        // state. A failing source does not stop the later ones. Its error is held until all
        // sources finish and then goes to onError instead of onComplete, so requestComplete and
        // requestFail never both fire for one call.
        Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),
                LiveRelation.getLiveDetail(liveId),//直播详情
                WealthRelation.getWealthInfo(),//用户余额
                LiveRelation.checkLiveBuyState(liveId)//是否购买
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Runs on an io thread for each item, and only the balance is cached. The save
                // finishes before the item is handed to the main thread, so the cache is already
                // written when initUserSurplus and requestComplete run.
                if (o != null && o instanceof AccountSurplus) {
                    AccountHolder.saveUserSurplus((AccountSurplus) o);
                }
            }
        }).compose(((BaseActivity)mView).<Object>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (o != null && checkView()) {
                    // The detail arrives as a raw JSON string and is split by key. For example,
                    // {"teacher":{...},"data":{...}} calls getLiveContentTeacher first and then
                    // getLiveDetailSuccess, while a reply with neither key calls no view method.
                    if (o instanceof String) {
                        JSONObject object = JSONObject.parseObject(o.toString());
                        if (object.containsKey("teacher")){
                            TeacherInfo instance=JSON.parseObject(object.get("teacher").toString(),TeacherInfo.class);
                            ((LiveBuyView) mView).getLiveContentTeacher(instance);
                        }
                        if (object.containsKey("data")){
                            LiveItem instance=JSON.parseObject(object.get("data").toString(),LiveItem.class);
                             ((LiveBuyView) mView).getLiveDetailSuccess(instance);
                        }
                        if (object.containsKey("message")){
                            //暂不显示提示信息
                        }

                    }

                    // Balance and bought state are told apart by runtime type, so one onNext
                    // serves every source of the concatenated stream.
                    if (o instanceof AccountSurplus) {
                        ((LiveBuyView) mView).initUserSurplus((AccountSurplus) o);
                    }
                    if (o instanceof LiveBoghtDatingState) {
                        ((LiveBuyView) mView).initLiveState((LiveBoghtDatingState) o);
                    }
                }
            }

            // Reached only when no source failed, after the last item has been handled.
            @Override
            public void onComplete() {
                if (checkView()) {
                    ((LiveBuyView) mView).requestComplete();
                }
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    ((LiveBuyView) mView).requestFail(e.getMessage());
                }
            }
        });
    }

    /**
     * 用户余额
     */
    @Override
    public void getWealthInfo() {

        // Uses the same order as fromRequest: the balance is saved on an io thread first and shown
        // afterwards. A failure goes to requestFail, the same callback the full load uses.
        WealthRelation.getWealthInfo().observeOn(Schedulers.io()).doOnNext(new Consumer<AccountSurplus>() {
            @Override
            public void accept(AccountSurplus surplus) throws Exception {
                AccountHolder.saveUserSurplus(surplus);//保存余额
            }
        }).compose(((BaseActivity)mView).<AccountSurplus>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<AccountSurplus>() {
            @Override
            public void onNext(AccountSurplus surplus) {
                if (checkView()) {
                    ((LiveBuyView) mView).initUserSurplus(surplus);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    ((LiveBuyView) mView).requestFail(e.getMessage());
                }
            }
        });
    }


    /**
     * 订阅直播
     *
     * @param liveId 直播id
     */
    @Override
    public void subscribeLive(Long liveId) {
        // The reply string is ignored; the view only learns that the request succeeded, through
        // subscribeLiveSuccess, once per item.
        LiveRelation.subscribeLive(liveId).compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                if (checkView()) {
                    ((LiveBuyView) mView).subscribeLiveSuccess();
                }
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    ((LiveBuyView) mView).subscribeLiveFail(e.getMessage());
                }
            }
        });
    }


    @Override
    public void buyLive(Long couponOfUserId, Long targetId) {
        // The request emits the user's new balance as a Long once the purchase goes through.
        LiveRelation.buyLive(couponOfUserId, targetId)
                .observeOn(Schedulers.io()).doOnNext(new Consumer<Long>() {
            // 更新余额
            @Override
            public void accept(Long money) throws Exception {
                // Only the money field of the cached balance is replaced, and the other cached
                // fields are written back unchanged. Because this runs before
                // observeOn(mainThread), the cache already holds the new amount when
                // buyLiveSuccess is called.
                AccountSurplus surplus = AccountHolder.readUserSurplus();
                surplus.setMoney(money);
                AccountHolder.saveUserSurplus(surplus);
            }
        }).compose(((BaseActivity) mView).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Long>() {


            // The Long here is the same new balance, but only the success signal is passed on.
            @Override
            public void onNext(Long result) {
                if (checkView()) {
                    ((LiveBuyView) mView).buyLiveSuccess();
                }
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    ((LiveBuyView) mView).buyLiveFail(e.getMessage());
                }
            }
        });

    }

    @Override
    public void consumerLiveEdit(Long anchorId, Long userId, Long discountId, Long liveId, Long payAmount) {
        // Short form: formId, rewardAmount and salesmanId are sent as null.
        consumerLiveEdit(anchorId, userId, discountId, null, liveId, payAmount, null, null);
    }

    @Override
    public void consumerLiveEdit(Long anchorId, Long userId, Long discountId, Long formId, Long liveId, Long payAmount, Long rewardAmount, Long salesmanId) {
        // Reports through buyLiveSuccess and buyLiveFail, the same callbacks as buyLive, so the
        // view cannot tell the two paths apart. Unlike buyLive, it leaves the cached balance in
        // AccountHolder untouched.
        LiveOrderControllerRelation.consumerLiveEdit(anchorId, userId, discountId, formId, liveId, payAmount, rewardAmount, salesmanId)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (checkView()) {
                            ((LiveBuyView) mView).buyLiveSuccess();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            ((LiveBuyView) mView).buyLiveFail(e.getMessage());
                        }

                    }
                });


    }

}
