/*
 * Drives a feed of dynamic posts: it pages the list from the server and toggles follow and like
 * state on single items. Each request is bound to the fragment's view lifetime and answered on the
 * main thread, and each view call is guarded by checkView so a detached view is skipped. The
 * follow and like toggles read the item's current flag, send it to the server, and flip it on the
 * item only after success. On failure the item is left as it was, and the view gets the position
 * so it can restore its row.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.DynamicRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.mPresenter.MainExploreFragmentDynamicPresenter;
import com.obtelor.wukong.mView.MainExploreFragmentDynamicView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MainExploreFragmentDynamicPresenterImpl extends MvpPresenterImpl<MainExploreFragmentDynamicView> implements MainExploreFragmentDynamicPresenter {

    /**
     * The short overload fixes the remaining filters and takes the page size from
     * HttpManager.PAGE_LIMIT.
     */
    @Override
    public void getDynamicArray(int orderType, int page) {
        // Uses app "app", enable 0 and no keyword or userId. The literal 10 goes in the limit slot,
        // and this method's page goes in the page slot.
        getDynamicArray("app", 0, null, orderType, null, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void getDynamicArray(String app, int enable, String keyword, int orderType, Long userId, int limit, int page) {
        // No scheduler is set here, so the thread the request runs on is whatever DynamicRelation
        // chooses; only delivery is moved to the main thread.
        DynamicRelation.getDynamicArray(app, enable, keyword, orderType, userId, limit, page)
                .compose(((BaseFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DynamicItem>>() {
                    @Override
                    public void onNext(List<DynamicItem> dynamicItemList) {
                        if (checkView()) mView.toDynamicArray(dynamicItemList);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.toDynamicFail(e.getMessage());

                    }
                });
    }

    @Override
    public void pushDynamicFollow(final int position, final DynamicItem item) {
        final boolean followed = item.isFollowed();
        FollowRelation.pushFollow(item.getUserId(), followed)
                .compose(((BaseFragment) mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String string) {
                        // Example: an item with followed true sends pushFollow(userId, true) and,
                        // on success, becomes followed false; the item changes even if the view
                        // has gone.
                        item.setFollowed(!followed);
                        if (checkView()) mView.followSuccess(item);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.followFail(position, item, e.getMessage());

                    }
                });
    }

    @Override
    public void pushDynamicAwesome(final int position, final DynamicItem item) {
        final boolean liked = item.isLiked();
        DynamicRelation.pushDynamicAwesome(liked, item.getId())
                .compose(((BaseFragment) mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // The server's integer replaces the like count, so an unliked item with
                        // count 4 becomes liked with whatever count the server returns, such as 5.
                        item.setLiked(!liked);
                        item.setAwesome(integer);
                        if (checkView()) mView.awesomeSuccess(position, item);


                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.awesomeFail(position, item, e.getMessage());
                    }
                });
    }
}
