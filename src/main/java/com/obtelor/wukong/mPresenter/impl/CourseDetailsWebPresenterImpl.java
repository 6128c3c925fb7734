/*
 * Drives a course detail screen by running network requests through RxJava and routing each result
 * to a CourseDetailsWebView. The combined loads (RequestInfo, fromRequest) chain several requests
 * with concatArrayDelayError. They cache VIP grade and account surplus in AccountHolder on an IO
 * thread, then hand each item to the view by its runtime type on the main thread. Actions such as
 * buying, liking, collecting and ordering each subscribe to one request and report success or
 * failure. Every chain casts mView to BaseActivity and binds to its DESTROY event, so the view
 * must be a BaseActivity and subscriptions end when it is destroyed; view callbacks are gated on
 * checkView().
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.CollectRelation;
import com.obtelor.wukong.http.request.ContentOrderControllerRelation;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.http.request.VipRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.CourseDetailsWebPresenter;
import com.obtelor.wukong.mView.CourseDetailsWebView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CourseDetailsWebPresenterImpl extends MvpPresenterImpl<CourseDetailsWebView> implements CourseDetailsWebPresenter {
    private static final String TAG = "CourseDetailsWebPresent";

    /**
     * Loads course detail, VIP grade and account surplus in one stream. concatArrayDelayError
     * subscribes to the sources one after another, so the course request finishes before the VIP
     * request starts. A failure in one source does not stop the later ones. The error reaches
     * onError only after all sources have run, and in that case onComplete is not called.
     */
    @Override
    public void RequestInfo(String courseId, Long userId, final boolean first) {

        Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),
                CourseRelation.getCourseDetail(courseId),
                VipRelation.getUserVipIndex(userId),
                WealthRelation.getWealthInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Runs on an IO thread because of the observeOn above, so the
                        // AccountHolder writes happen off the main thread and before the same item
                        // is handed to the view.
                        if (o != null) {
                            if (o instanceof VipGradeInfo) {
                                AccountHolder.saveUserVipGrade((VipGradeInfo) o);
                            }
                            if (o instanceof AccountSurplus) {
                                AccountHolder.saveUserSurplus((AccountSurplus) o);
                            }
                        }
                    }
                })
                .compose(((BaseActivity) mView).<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.requestFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object whatever) {
                        // Items are told apart by runtime type, and anything that is none of the
                        // three types reaches no view method.
                        if (whatever != null && checkView()) {
                            if (whatever instanceof CoursesItem) {
                                // The detail is always reported with true here; the caller's first
                                // flag is passed only to RequestInfoComplete.
                                mView.getCourseDetailSuccess((CoursesItem) whatever, true);
                            }
                            if (whatever instanceof VipGradeInfo) {
                                mView.getUserVipGrade((VipGradeInfo) whatever);
                            }
                            if (whatever instanceof AccountSurplus) {
                                mView.getUserSurplus((AccountSurplus) whatever);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Fires once, after every source has completed without error, and carries
                        // the caller's first flag.
                        if (checkView()) mView.RequestInfoComplete(first);
                    }
                });
    }

    @Override
    public void pushCourseVisit(Long courseId) {
        // String.valueOf resolves to the Object overload for a Long, so 42L becomes "42" and a
        // null id becomes the text "null".
        pushCourseVisit(String.valueOf(courseId));
    }

    @Override
    public void pushCourseVisit(String courseId) {
        CourseRelation.pushCourseVisit(courseId)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(String obj) {
                    }
                });
    }

    @Override
    public void fromRequest(Long userId, Long courseId) {
        // Uses the same conversion as pushCourseVisit(Long), so 7L is sent as "7".
        fromRequest(userId, String.valueOf(courseId));
    }

    /**
     * Refreshes only VIP grade and account surplus, with the same ordering, caching and delayed
     * error as RequestInfo. It ends with requestComplete rather than RequestInfoComplete.
     */
    @Override
    public void fromRequest(Long userId, String courseId) {
        Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),
                VipRelation.getUserVipIndex(userId),
                WealthRelation.getWealthInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            if (o instanceof VipGradeInfo) {
                                AccountHolder.saveUserVipGrade((VipGradeInfo) o);
                            }
                            if (o instanceof AccountSurplus) {
                                AccountHolder.saveUserSurplus((AccountSurplus) o);
                            }
                        }
                    }
                })
                .compose(((BaseActivity) mView).<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.requestFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object whatever) {
                        if (whatever != null && checkView()) {
                            if (whatever instanceof VipGradeInfo) {
                                mView.getUserVipGrade((VipGradeInfo) whatever);
                            }
                            if (whatever instanceof AccountSurplus) {
                                mView.getUserSurplus((AccountSurplus) whatever);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (checkView()) mView.requestComplete();
                    }
                });

    }

    /**
     * Fetches only the course detail. Unlike RequestInfo, it forwards the caller's first flag to
     * getCourseDetailSuccess, reports errors through getCourseDetailFail, and writes nothing to
     * AccountHolder.
     */
    @Override
    public void getCourseDetail(Long courseId, final boolean first) {
        CourseRelation.getCourseDetail(courseId)
                .compose(((BaseActivity) mView).<CoursesItem>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CoursesItem>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.getCourseDetailFail(e.getMessage());
                    }

                    @Override
                    public void onNext(CoursesItem coursesItem) {
                        if (checkView()) mView.getCourseDetailSuccess(coursesItem, first);
                    }

                    @Override
                    public void onComplete() {
                        // Completion here uses requestComplete, which takes no first flag.
                        if (checkView()) mView.requestComplete();
                    }
                });
    }

    @Override
    public void courseIsBuy(Long courseId) {
        CourseRelation.courseIsBuy(String.valueOf(courseId))
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(String obj) {
                    }
                });
    }

    /**
     * Buys with an optional coupon; the request emits the resulting balance as an Integer.
     */
    @Override
    public void fromCourseBuy(Long couponOfUserId, Long targetId) {
        CourseRelation.fromCourseBuy(couponOfUserId, targetId)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer money) throws Exception {
                        // The cached surplus is read, its money is replaced by the emitted
                        // balance, and it is written back on an IO thread. Later readers of
                        // AccountHolder therefore see the post-purchase amount before the view
                        // gets courseBuySuccess. A null balance leaves the cache untouched.
                        if (money != null) {
                            AccountSurplus accountSurplus = AccountHolder.readUserSurplus();
                            accountSurplus.setMoney(money);
                            AccountHolder.saveUserSurplus(accountSurplus);
                        }
                    }
                })
                .compose(((BaseActivity) mView).<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.courseBuyFail(e.getMessage());
                    }

                    @Override
                    public void onNext(Integer money) {
                        // The view receives the same balance that was just written to the cache.
                        if (checkView()) mView.courseBuySuccess(money);
                    }
                });
    }

    @Override
    public void pushCourseAwesome(final boolean cancel, Long courseId) {
        CourseRelation.pushCourseAwesome(cancel, courseId)
                .compose(((BaseActivity) mView).<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.courseAwesomeFail(e.getMessage());
                    }

                    @Override
                    public void onNext(Integer num) {
                        // The second argument is the new like state, so cancel=true reports false
                        // and cancel=false reports true, along with the count num from the server.
                        if (checkView()) mView.courseAwesomeSuccess(num, !cancel);

                    }
                });
    }

    @Override
    public void getUserVipIndex(Long userId) {
        VipRelation.getUserVipIndex(userId)
                .compose(((BaseActivity) mView).<VipGradeInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<VipGradeInfo>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(VipGradeInfo vipGrade) {

                    }
                });

    }

    @Override
    public void getWealthInfo() {
        WealthRelation.getWealthInfo()
                .compose(((BaseActivity) mView).<AccountSurplus>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountSurplus>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(AccountSurplus surplus) {
                        // Only a non-null surplus reaches the view, and this path does not write
                        // it to AccountHolder.
                        if (checkView() && surplus != null) {
                            mView.getUserSurplus(surplus);
                        }
                    }
                });
    }

    @Override
    public void pushCollect(final boolean fav, Long id) {
        // Defaults the collect type to "course".
        pushCollect(fav, "course", id);
    }

    @Override
    public void pushCollect(final boolean fav, String type, Long id) {
        CollectRelation.pushCollect(fav, type, id)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The code is concatenated directly before the message, so code 1002 with
                        // message "timeout" yields "1002timeout". Collect failures share
                        // courseAwesomeFail with likes.
                        if (checkView())
                            mView.courseAwesomeFail(e.getCode() + e.getMessage());
                    }

                    @Override
                    public void onNext(String whatever) {
                        // Reports the requested fav state, not anything read from the response
                        // string.
                        if (checkView()) mView.courseCollectSuccess(fav);
                    }
                });
    }

    /**
     * Passes null for formId, remark and orderTime.
     */
    @Override
    public void orderPreRechargeDetail(Long amount, Long authorId, Long consumeTime, Long courseId, String courseName,
                                       Long customerId, Long discountId, Boolean special) {
        orderPreRechargeDetail(amount, authorId, consumeTime, courseId, courseName, customerId, discountId, null, null, null, special);
    }

    /**
     * 创建订单
     */
    @Override
    public void orderPreRechargeDetail(Long amount, Long authorId, Long consumeTime, Long courseId, String courseName,
                                       Long customerId, Long discountId, Long formId, String remark, Long orderTime, Boolean special) {

        // Creates the content order. The response string is only logged, and the view is told of
        // success without it.
        ContentOrderControllerRelation.consumerContentEdit(amount, authorId, consumeTime, courseId, courseName, customerId, discountId,
                formId, remark, orderTime, special)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.orderPreRechargeDetailFail(e.getMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        if (checkView()) Log.i(TAG, "onNext: " + result);
                        if (checkView()) mView.orderPreRechargeDetailSuccess();
                    }
                });
    }

}
