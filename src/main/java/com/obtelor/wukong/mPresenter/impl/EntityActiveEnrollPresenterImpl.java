/*
 * Drives an event enrollment screen through an EntityActiveEnrollView. fromRequest loads the event
 * detail, account surplus and bought state in one sequential stream, caches the surplus in
 * AccountHolder on an IO thread, and hands each item to the view by runtime type. The two purchase
 * paths, joining an event and creating a business-school order, first report the server's string
 * result via buyActiveSuccess on the main thread, then reload the event detail and pass it to
 * getDetailSuccess. Every chain is bound to the DESTROY event of mView cast to BaseActivity, and
 * view calls are gated on checkView().
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.ActivityRelation;
import com.obtelor.wukong.http.request.BusinessSchoolOrderControllerRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.EntityActiveEnrollPresenter;
import com.obtelor.wukong.mView.EntityActiveEnrollView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class EntityActiveEnrollPresenterImpl extends MvpPresenterImpl<EntityActiveEnrollView> implements EntityActiveEnrollPresenter {
    private static final String TAG = "EntityActiveEnrollPrese";

    @Override
    public void fromRequest(Long id, final boolean first) {
        // String.valueOf resolves to the Object overload, so 15L becomes "15" and null becomes
        // "null".
        fromRequest(String.valueOf(id), first);
    }

    /**
     * concatArrayDelayError runs the detail, wealth and bought-state requests one after another.
     * If any of them fails, the rest still run, onError comes last, and requestComplete is not
     * called.
     */
    @Override
    public void fromRequest(String id, final boolean first) {
        Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),
                ActivityRelation.getActiveDetail(id),
                WealthRelation.getWealthInfo(),
                ActivityRelation.checkActivityBoughtState(id))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only the surplus is cached; the detail and bought state go straight to
                        // the view.
                        if (o != null) {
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
                            if (whatever instanceof AccountSurplus) {
                                mView.getUserSurplus((AccountSurplus) whatever);
                            }
                            if (whatever instanceof EntityActive) {
                                mView.getActiveSuccess((EntityActive) whatever);
                            }
                            // Any Boolean item is treated as the bought state.
                            if (whatever instanceof Boolean) {
                                mView.getEntityActiveState((Boolean) whatever);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when all four sources finish without error.
                        if (checkView()) mView.requestComplete(first);
                    }
                });


    }

    /**
     * The first observeOn puts the buyActiveSuccess call on the main thread, and the second moves
     * the detail reload to an IO thread. concatMap starts one reload per join result and waits for
     * it before taking the next. An error in either the join or the reload ends at buyActiveFail,
     * and buyActiveComplete follows only a fully successful run.
     */
    @Override
    public void pushActivityJoin(Long couponOfUserId, String mobile, String name, String remark, final Long targetId) {

        ActivityRelation.pushActivityJoin(couponOfUserId, mobile, name, remark, targetId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Runs before the reload is requested, so the view hears about the join
                        // even if the reload later fails.
                        if (checkView()) mView.buyActiveSuccess(s);
                    }
                })
                .observeOn(Schedulers.io())
                .concatMap(new Function<String, ObservableSource<EntityActive>>() {
                    @Override
                    public ObservableSource<EntityActive> apply(String s) throws Exception {
                        // Reloads by targetId, the same id sent to the join request.
                        return ActivityRelation.getActiveDetail(targetId);
                    }
                })
                .compose(((BaseActivity) mView).<EntityActive>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EntityActive>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.buyActiveFail(e.getMessage());
                    }

                    @Override
                    public void onNext(EntityActive entityActive) {
                        if (checkView()) mView.getDetailSuccess(entityActive);
                    }

                    @Override
                    public void onComplete() {
                        if (checkView()) mView.buyActiveComplete();
                    }
                });


    }

    /**
     * Passes null for formId and salesmanId.
     */
    @Override
    public void consumerBusinessSchoolEdit(String contactNumber, Long courseId, Long customerId, String name, Long discountId, String note,
                                           Long payAmount) {
        consumerBusinessSchoolEdit(contactNumber, courseId, customerId, name, discountId, null, note, payAmount, null);
    }

    /**
     * 创建订单
     */
    @Override
    public void consumerBusinessSchoolEdit(String contactNumber, final Long courseId, Long customerId, String name, Long discountId, Long formId,
                                           String note, Long payAmount, Long salesmanId) {

        // Follows the same flow as pushActivityJoin: the success string goes to buyActiveSuccess
        // on the main thread, the detail is reloaded on an IO thread, and then getDetailSuccess or
        // buyActiveFail is called. The lifecycle binding is applied both before doOnNext and after
        // concatMap.
        BusinessSchoolOrderControllerRelation.consumerBusinessSchoolEdit(contactNumber, courseId, customerId, name, discountId, formId,
                note, payAmount, salesmanId)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (checkView()) mView.buyActiveSuccess(s);
                    }
                })
                .observeOn(Schedulers.io())
                .concatMap(new Function<String, ObservableSource<EntityActive>>() {
                    @Override
                    public ObservableSource<EntityActive> apply(String s) throws Exception {
                        // The reload is keyed by courseId.
                        return ActivityRelation.getActiveDetail(courseId);
                    }
                })
                .compose(((BaseActivity) mView).<EntityActive>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EntityActive>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.buyActiveFail(e.getMessage());
                    }

                    @Override
                    public void onNext(EntityActive entityActive) {
                        if (checkView()) mView.getDetailSuccess(entityActive);
                    }

                    @Override
                    public void onComplete() {
                        if (checkView()) mView.buyActiveComplete();
                    }
                });

    }


}
