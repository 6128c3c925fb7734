/*
 * Runs the main screen's one-shot RxJava requests through the Relation helpers and sends each
 * result to a cache, to hooks registered in MappingLiveHolder or MappingUtil, to LiveEventBus, or
 * to the MainView. Most pipelines have the same shape: the source Observable, an optional
 * observeOn(Schedulers.io()) with a doOnNext that writes the result into AccountHolder,
 * GiftCacheHolder or CommonCacheHolder, then bindUntilEvent(ActivityEvent.DESTROY), then
 * observeOn(mainThread) before a subscriber that calls the view only when checkView() returns
 * true. The cache writes therefore happen on an io thread before the main thread is involved. Each
 * request method casts mView to BaseActivity while building its chain, so the attached view must
 * be a non-null BaseActivity before any call.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.bean.DialogWarningBean;
import com.module.resource.base.mapping.MappingLiveHolder;
import com.module.resource.base.mapping.MappingRequest;
import com.module.resource.base.mapping.MappingUtil;
import com.module.resource.base.mapping.OnResultListener;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.AccountRole;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.CheckVersionUpgrade;
import com.obtelor.wukong.bean.CustomerServiceAssessItem;
import com.obtelor.wukong.bean.EvaluateIntro;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.cache.GiftCacheHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.http.request.AppUpgradeRelation;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.http.request.CommonRelation;
import com.obtelor.wukong.http.request.ConsultOrderControllerRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.GiftRelation;
import com.obtelor.wukong.http.request.LiveOrderDetailControllerRelation;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.http.request.VipRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.MainPresenter;
import com.obtelor.wukong.mView.MainView;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.utils.FilePathManager;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state of its own: every method reads mView and checkView() from MvpPresenterImpl. Each
 * stream is tied to the activity lifecycle so that it is disposed when the activity reaches
 * DESTROY.
 */
public class MainPresenterImpl extends MvpPresenterImpl<MainView> implements MainPresenter {

    private static final String TAG = "MainPresenterImpl";

    /**
     * 初始化请求账户信息等。
     *
     * @param userId
     */
    @Override
    public void initAccountDetail(Long userId) {
        // concatArrayDelayError subscribes to the four sources one after another and holds back
        // any error until the last one has finished, so a failing profile request does not stop
        // the wealth or VIP requests. The leading just(new BeanBase()) is emitted first; it
        // matches none of the instanceof checks below, so it passes through without being cached.
        // subscribeOn and observeOn(io) keep both the requests and the doOnNext writes off the
        // main thread.
        Observable.concatArrayDelayError(
                // just是为了初始化一个假数据进去
                Observable.just(new BeanBase()),
                // 用户信息
                AccountRelation.accountMeDetail(),
                // 获取财富信息
                WealthRelation.getWealthInfo(),
                // 用户vip等级
                VipRelation.getUserVipIndex(userId)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Results arrive mixed as Object, so each one is routed by its runtime
                        // type. For example, an AccountInfo with id 42 is stored under 42 among
                        // the login accounts and is also made the current account.
                        if (o instanceof AccountInfo) {
                            AccountInfo accountInfo = (AccountInfo) o;
                            AccountHolder.saveLoginAccountInfo(accountInfo.getId(), accountInfo);
                            AccountHolder.saveCurrentAccount(accountInfo);
                        }
                        if (o instanceof VipGradeInfo) {
                            VipGradeInfo vipGradeInfo = (VipGradeInfo) o;
                            AccountHolder.saveUserVipGrade(vipGradeInfo);
                        }
                        if (o instanceof AccountSurplus) {
                            AccountSurplus accountSurplus = (AccountSurplus) o;
                            AccountHolder.saveUserSurplus(accountSurplus);
                        }
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    // Errors, including the delayed one from the concat, end here with no effect,
                    // and whatever doOnNext already cached stays cached; the subscriber does
                    // nothing with the values either.
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(Object object) {
                    }
                });
    }

    /**
     * 获取账号基本信息
     */
    @Override
    public void accountMeDetail() {

        // The two AccountHolder writes run in doOnNext on an io thread after
        // observeOn(Schedulers.io()), so the account is stored before the item is passed on to the
        // main thread, where the subscriber ignores it.
        AccountRelation.accountMeDetail()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        // Stored twice, once keyed by accountInfo.getId() and once as the current
                        // account; initAccountDetail and meDetail make the same pair of writes.
                        AccountHolder.saveLoginAccountInfo(accountInfo.getId(), accountInfo);
                        AccountHolder.saveCurrentAccount(accountInfo);
                    }
                }).compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 获取礼物列表
     */
    @Override
    public void initGiftArray() {

        // Requests gifts with the argument "live"; the list is cached on an io thread and then
        // handed to the array listener on the main thread.
        GiftRelation.sellAllGift("live")
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<GiftItem>>() {
                    @Override
                    public void accept(List<GiftItem> giftItemList) throws Exception {

                        // Only a non-empty list replaces the cache, so an empty reply keeps the
                        // gifts cached earlier, while the listener below still receives the empty
                        // list.
                        if (giftItemList != null && !giftItemList.isEmpty()) {
                            GiftCacheHolder.saveGifSale(giftItemList);
                        }
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<GiftItem>>() {

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(List<GiftItem> giftItemList) {
                        super.onNext(giftItemList);

                        // 获取礼物列表后才进行的操作
                        if (MappingLiveHolder.getArrayOnListener() != null) {
                            MappingLiveHolder.getArrayOnListener().initArray(giftItemList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                });
    }

    /**
     * 赠送礼物
     *
     * @param userId
     */
    @Override
    public void initGiveGift(Long userId, Map<String, Object> params) {

        // No io hop and no cache here: the callbacks run on the main thread and report through the
        // MappingLiveHolder hooks and the view.
        GiftRelation.giveFromGift(userId, params).compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {

                    @Override
                    public void onError(ApiException e) {

                        // 赠送礼物请求完成后的额外操作 把返回结果返回出去
                        OnResultListener resultListener = MappingLiveHolder.getResultGiveGiftOnListener();
                        if (resultListener != null) {
                            resultListener.resultFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Long result) {

                        // 赠送礼物请求完成后的额外操作
                        MappingRequest request = MappingLiveHolder.getGiftGiveRequest();
                        if (request != null) {
                            request.request(1001);
                        }

                        // 赠送礼物请求完成后的额外操作 把返回结果返回出去
                        OnResultListener resultListener = MappingLiveHolder.getResultGiveGiftOnListener();
                        if (resultListener != null) {
                            resultListener.resultSuccess(result);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        // Runs after onNext has called both hooks, so the view hears of the
                        // purchase only after a successful give.
                        if (checkView()) {
                            mView.buyCompleted();
                        }
                    }
                });
    }

    /**
     * 获取好友关系
     */
    @Override
    public void getFriendFollowed(Long id) {

        // Subscribes to the follow state for id; the callbacks do not use the Boolean or the
        // error.
        FollowRelation.initFollowState(id)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                });
    }

    @Override
    public void meDetail() {

        // Same flow as accountMeDetail, with a null check before the two AccountHolder writes.
        AccountRelation.accountMeDetail()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        if (accountInfo != null) {
                            // 保存个人用户信息
                            AccountHolder.saveLoginAccountInfo(accountInfo.getId(), accountInfo);
                            AccountHolder.saveCurrentAccount(accountInfo);
                        }
                    }
                }).compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    @Override
    public void getUserVipIndex(Long id) {

        VipRelation.getUserVipIndex(id)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<VipGradeInfo>() {
                    @Override
                    public void accept(VipGradeInfo vipGradeInfo) throws Exception {

                        // The grade is stored on the io thread; the main-thread subscriber does
                        // not use the value or the error.
                        AccountHolder.saveUserVipGrade(vipGradeInfo);
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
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
    public void getGuideAdvert() {

        // Asks for adverts of the appGuide category with the second argument 1 and stores whatever
        // list comes back, including an empty one, unlike initGiftArray, which skips empty lists.
        AdvertRelation.advertsArray(AdvertRelation.Category.appGuide.getType(), 1)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<AdsItem>>() {
                    @Override
                    public void accept(List<AdsItem> adsItemList) throws Exception {
                        CommonCacheHolder.saveGuideAdvert(adsItemList);
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<AdsItem>>() {
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    @Override
    public void getWealthInfo() {

        WealthRelation.getWealthInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountSurplus>() {
                    @Override
                    public void accept(AccountSurplus surplus) throws Exception {
                        // The surplus is cached before the item reaches the main thread, where
                        // onNext does nothing more with it.
                        AccountHolder.saveUserSurplus(surplus);
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<AccountSurplus>() {

                    @Override
                    protected void CustomDisposable(Disposable d) {
                        // Passes the Disposable it receives to the view through
                        // getWealthInfoDisposable, so the view can cancel this request itself; the
                        // Disposable is dropped when checkView() fails.
                        if (checkView()) {
                            mView.getWealthInfoDisposable(d);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(AccountSurplus accountSurplus) {
                    }
                });
    }

    @Override
    public void advertClick(Long advertId) {

        // Sends the advertClick call for advertId; the returned AdsItem and any error are not
        // used.
        AdvertRelation.advertClick(advertId)
                .observeOn(Schedulers.io())
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdsItem>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(AdsItem adsItem) {
                    }

                });
    }

    @Override
    public void pushAssessUserInfo(String teacherId) {

        AccountRelation.getOtherUserInfo(teacherId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed profile lookup shows a fixed maintenance warning through the
                        // assess warning listener instead of the error message.
                        MappingUtil.getAssessWarningListener()
                                .warningTip(new DialogWarningBean("对不起，本次服务维护中，暂时不可以发起评价。", false));
                    }

                    @Override
                    public void onNext(AccountInfo accountInfo) {

                        // The role's value string must match an AccountRole constant name exactly.
                        // valueOf throws IllegalArgumentException for anything else, for example a
                        // value that differs only in case, and that exception is caught and
                        // printed.
                        if (accountInfo != null && accountInfo.getRole() != null) {
                            String ret = accountInfo.getRole().getValue();
                            try {
                                AccountRole accountRole = AccountRole.valueOf(ret);

                                // The current account number is preferred; only when AccountHolder
                                // has none does the code use the account stored in Preferences.
                                Long readCurrentAccountNumber = AccountHolder.readCurrentAccountNumber();
                                String accid = null;
                                if (readCurrentAccountNumber != null) {
                                    accid = String.valueOf(readCurrentAccountNumber);
                                } else {
                                    accid = Preferences.getUserAccount();
                                }

                            } catch (IllegalArgumentException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void getServiceArrayLoading(final Activity context, final String teacherId, final String userId) {

        // Only the first order in the returned list decides the outcome; the other orders are not
        // examined.
        ServiceRelation.getServiceArrayLoading(teacherId, userId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<OrderItem>>() {
                    @Override
                    public void onError(ApiException e) {

                        // A failed request shows the ApiException message itself as the warning
                        // text.
                        MappingUtil.getAssessWarningListener()
                                .warningTip(new DialogWarningBean(e.getMessage(), false));
                    }

                    @Override
                    public void onNext(List<OrderItem> orderItems) {
                        if (orderItems != null && !orderItems.isEmpty()) {
                            OrderItem orderItem = orderItems.get(0);
                            // The status is matched by its string value. "evaluate" opens the
                            // teacher assessment; "init", "rejectEdit" and "ing" give the
                            // not-finished warning; any other value, a null or empty status, or an
                            // empty list gives the generic warning. For example, a first order
                            // with status "ing" gets the not-finished warning even if a later
                            // order is "evaluate".
                            if (orderItem.getStatus() != null && !StringUtils.isNullOrEmpty(orderItem.getStatus().getValue())) {
                                if ("evaluate".equals(orderItem.getStatus().getValue())) {
                                    if (checkView()) {
                                        // context, teacherId and userId are final so the anonymous
                                        // subscriber can pass them to assessTeacher unchanged,
                                        // together with the first order.
                                        mView.assessTeacher(context, teacherId, userId, orderItem);
                                    }
                                } else if ("init".equals(orderItem.getStatus().getValue()) ||
                                        "rejectEdit".equals(orderItem.getStatus().getValue()) ||
                                        "ing".equals(orderItem.getStatus().getValue())) {
                                    MappingUtil.getAssessWarningListener()
                                            .warningTip(new DialogWarningBean("对不起，本次服务未结束，暂时不可以发起评价。", false));
                                } else {
                                    MappingUtil.getAssessWarningListener()
                                            .warningTip(new DialogWarningBean("对不起，本次服务暂时不可以发起评价。", false));
                                }
                            } else {
                                MappingUtil.getAssessWarningListener()
                                        .warningTip(new DialogWarningBean("对不起，本次服务暂时不可以发起评价。", false));
                            }
                        } else {
                            MappingUtil.getAssessWarningListener()
                                    .warningTip(new DialogWarningBean("对不起，本次服务暂时不可以发起评价。", false));
                        }
                    }
                });
    }

    @Override
    public void getAssessInitingArrayCS(final Activity context, final String id, final String userId) {

        // Handles customer-service records in the same way as getServiceArrayLoading handles
        // orders: the error message becomes the warning, and an empty list gets the generic
        // warning.
        ChatRelation.getAssessInitingArrayCS(id, userId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CustomerServiceAssessItem>>() {
                    @Override
                    public void onError(ApiException e) {
                        MappingUtil.getAssessWarningListener()
                                .warningTip(new DialogWarningBean(e.getMessage(), false));
                    }

                    @Override
                    public void onNext(List<CustomerServiceAssessItem> data) {
                        if (data != null && !data.isEmpty()) {
                            // Only the first record is checked, and the assessment opens only when
                            // its handle time is exactly 0. Any other handle time gets the generic
                            // warning.
                            long handleTime = data.get(0).getHandleTime();
                            if (0 == handleTime) {
                                if (checkView()) {
                                    mView.assessService(context, id, userId, data.get(0));
                                }
                            } else {
                                MappingUtil.getAssessWarningListener()
                                        .warningTip(new DialogWarningBean("对不起，本次服务暂时不可以发起评价。", false));
                            }
                        } else {
                            MappingUtil.getAssessWarningListener()
                                    .warningTip(new DialogWarningBean("对不起，本次服务暂时不可以发起评价。", false));
                        }
                    }
                });
    }

    @Override
    public void getIMchatState(String accountId) {

        ChatRelation.getIMchatState(accountId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean b) {

                        // The Boolean goes to every observer of the
                        // "CHAT_CHECK_INPUT_STATE_RESULT" key on LiveEventBus rather than to the
                        // view; on error nothing is posted, so those observers get no update.
                        LiveEventBus.get("CHAT_CHECK_INPUT_STATE_RESULT").post(b);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    @Override
    public void checkAppVersion() {
        // Uses "app" as the app name and "android" as the platform.
        checkAppVersion("app", "android");
    }

    @Override
    public void checkAppVersion(String appName, String platform) {

        AppUpgradeRelation.checkAppVersion(appName, platform)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CheckVersionUpgrade>() {
                    @Override
                    public void onNext(CheckVersionUpgrade checkVersionUpgrade) {
                        // Success and failure both go to the view, the failure as its message text
                        // only; each callback is skipped when checkView() fails.
                        if (checkView()) {
                            mView.checkVersionSuccess(checkVersionUpgrade);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.checkVersionFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void requestParameters(String role) {

        CommonRelation.getEvaluateType(role)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<EvaluateIntro>() {

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(EvaluateIntro intro) {
                    }

                    @Override
                    protected void CustomDisposable(Disposable d) {
                    }
                });
    }

    @Override
    public void consumerLiveDetailEdit(Long customerId, String gift, Long giftId, String liveId, Long price, Long rewardAmount, Long reward) {
        // Passes null for id and forwards every other argument unchanged to the full overload.
        this.consumerLiveDetailEdit(customerId, null, gift, giftId, liveId, price, rewardAmount, reward);
    }

    @Override
    public void consumerLiveDetailEdit(Long customerId, Long id, String gift, Long giftId, String liveId, Long price, Long rewardAmount, Long reward) {
        // Unlike initGiveGift, the result goes to the view, as giveGiftSuccess with the returned
        // String or giveGiftFail with the error message, and not to the MappingLiveHolder hooks.
        LiveOrderDetailControllerRelation.consumerLiveDetailEdit(customerId, id, gift, giftId, liveId, price, rewardAmount, reward)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.giveGiftFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String data) {
                        if (checkView()) {
                            mView.giveGiftSuccess(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void consumerConsultList(boolean after_sales, Long customerId, String teacherId) {
        // Uses no date range, keyword, order status, salesman or service filter, the statuses
        // SERVING and AFTER_SALES, and the first page: HttpManager.PAGE_LIMIT rows from index 0.
        this.consumerConsultList(after_sales, customerId, null, null, null, null, new String[]{"SERVING", "AFTER_SALES"}, null, null, teacherId, HttpManager.PAGE_LIMIT, 0);
    }

    @Override
    public void consumerConsultList(final boolean after_sales, Long customerId, Long dockedTimeStart, Long dockedTimeEnd, Long keyword, String orderStatus, String[] status, Long salesmanId, Long serviceId, String teacherId, int rows, int startIndex) {
        // after_sales is not sent with the request; the final parameter keeps it only so it can be
        // passed back to consumerConsultListSuccess together with the list.
        ConsultOrderControllerRelation.consumerConsultList(customerId, dockedTimeStart, dockedTimeEnd, keyword, orderStatus, status, salesmanId, serviceId, teacherId, rows, startIndex)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<OrderItem_Consult>>() {

                    @Override
                    protected void CustomDisposable(Disposable d) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.consumerConsultListFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<OrderItem_Consult> orderItemList) {
                        if (checkView()) {
                            mView.consumerConsultListSuccess(after_sales, orderItemList);
                        }
                    }
                });
    }

    @Override
    public void deleteFile(final BaseActivity mainActivity, int flag) {

        // Observable.just has no subscribeOn, so the map step runs on the thread that calls
        // deleteFile, during subscribe; the observeOn calls after it only move the emission to
        // other threads. The flag passes through unchanged, and the subscriber does not use it.
        Observable.just(flag)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer value) throws Exception {
                        // 删除之前预存的文件
                        FilePathManager.deleteTemporaryDirectory();
                        // 刷新
                        MainPresenterImpl.scanMediaFile(mainActivity, FilePathManager.externalTemporaryDirectory);
                        return value;
                    }
                })
                .observeOn(Schedulers.io())
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(Integer s) {
                        super.onNext(s);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * Sends the MEDIA_SCANNER_SCAN_FILE broadcast with a file-scheme Uri built from photo through
     * the given context and returns photo unchanged, so it can be used inline; deleteFile passes
     * the temporary directory here rather than a single photo.
     */
    public static File scanMediaFile(Context context, File photo) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(photo);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return photo;
    }
}
