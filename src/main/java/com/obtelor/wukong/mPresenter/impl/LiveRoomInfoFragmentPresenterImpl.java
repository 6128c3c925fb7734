/*
 * Serves the info panel of a live-room fragment: gift rankings and totals, follow state, and the
 * profile of a user or a teacher. Most methods start one request through the gift, follow or
 * account helpers and bind it to the fragment until DESTROY_VIEW. The request is therefore dropped
 * when the fragment's view is torn down, even if the fragment itself lives on. Results go to
 * LiveRoomInfoFragmentView on the main thread when checkView() passes. The casts require mView to
 * be a BaseLiveFragment. Follow lookups and follow changes share followSuccess and followFail, so
 * the view updates its follow state from either path.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.bean.UserGiftGiveTops;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.GiftRelation;
import com.obtelor.wukong.mPresenter.LiveRoomInfoFragmentPresenter;
import com.obtelor.wukong.mView.LiveRoomInfoFragmentView;
import com.obtelor.wukong.nimlive.base.BaseLiveFragment;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class LiveRoomInfoFragmentPresenterImpl extends MvpPresenterImpl<LiveRoomInfoFragmentView>
        implements LiveRoomInfoFragmentPresenter {

    private static final String TAG = "LiveRoomInfoFragmentPre";

    @Override
    public void sellAllGift(String type) {
        GiftRelation.sellAllGift(type).compose(((BaseLiveFragment) mView).<List<GiftItem>>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<GiftItem>>() {
            @Override
            public void onNext(List<GiftItem> giftItems) {

            }

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 礼物赠送排行
     */
    @Override
    public void giveTopsGift(Long receiverId) {
        // The ranking list is passed on as received. A failed request calls no view method.
        GiftRelation.giveTopsGift(receiverId).compose(((BaseLiveFragment) mView).<List<UserGiftGiveTops>>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<UserGiftGiveTops>>() {
            @Override
            public void onNext(List<UserGiftGiveTops> list) {
                if (checkView()) {
                    ((LiveRoomInfoFragmentView) mView).initGiveTops(list);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Override
    public void giveCensusGift(Long liveId, Long userId) {
        // The Integer from the server goes straight to initLiveGiftSum. A failure calls no view
        // method.
        GiftRelation.giveCensusGift(liveId, userId).compose(((BaseLiveFragment) mView).<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                if (checkView()) {
                    ((LiveRoomInfoFragmentView) mView).initLiveGiftSum(integer);
                }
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

    @Override
    public void giveFromGift(int id, Long liveId, Long userId, Long receiverId, String giftArray, Long role, int type, int num) {

    }

    @Override
    public void giveFromGiftArray(String type, Long giftId, Long liveId, Long userId, int page, int limit) {
        GiftRelation.giveFromGiftArray(type, giftId, liveId, userId, page, limit).compose(((BaseLiveFragment) mView).<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    /**
     * 获取礼物列表
     */
    @Override
    public void getGiftArray(int sale, String type, int page, int size) {
        GiftRelation.getGiftArray(sale, type, page, size).compose(((BaseLiveFragment) mView).<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    /**
     * 初始化是否关注
     */
    @Override
    public void getFriendFollowed(Long userId) {
        // The Boolean reply goes to followSuccess as the current follow state, the same callback
        // setFollowUser uses after a change. Errors go to followFail.
        FollowRelation.initFollowState(userId)
                .compose(((BaseLiveFragment) mView).<Boolean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (checkView()) {
                    ((LiveRoomInfoFragmentView) mView).followSuccess(aBoolean);
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    ((LiveRoomInfoFragmentView) mView).followFail(e.getMessage());
                }
            }
        });
    }

    /**
     * 推送关注
     */
    @Override
    public void setFollowUser(Long receiveId, boolean pushed) {
        // The flag sent is the negation of pushed. For example, pushed = true sends false, and on
        // success the view receives followSuccess(true), the value the caller passed in.
        FollowRelation.pushFollow(receiveId, !pushed)
                .compose(((BaseLiveFragment) mView).<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Reports the state that was asked for on any successful reply; the reply text is not
                // checked.
                if (checkView()) {
                    ((LiveRoomInfoFragmentView) mView).followSuccess(pushed);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    ((LiveRoomInfoFragmentView) mView).followFail(e.getMessage());
                }
            }
        });

    }
    /**
     * 获取用户资料
     */
    @Override
    public void getOtherUserInfo(String userId) {
        // The id is sent as a String here. The result fills initRoomInfo, and a failure calls no
        // view method.
        AccountRelation.getOtherUserInfo(userId)
                .compose(((BaseLiveFragment) mView).<AccountInfo>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo info) {
                        if (checkView()) {
                            ((LiveRoomInfoFragmentView) mView).initRoomInfo(info);
                        }
                    }


                    @Override
                    public void onError(ApiException e) {

                    }
                });

    }

    @Override
    public void getTeacherDetail(Long teacherId) {
        // String.valueOf turns the Long id into text, so a null teacherId is sent as the text
        // "null" rather than failing here. A failed request calls no view method.
        AccountRelation.getTeacherDetail(String.valueOf(teacherId))
                .compose(((BaseLiveFragment) mView).<TeacherDetail>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TeacherDetail>() {
                    @Override
                    public void onNext(TeacherDetail detail) {
                        if (checkView()) {
                            ((LiveRoomInfoFragmentView) mView).initRoomTeacherInfo(detail);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });


    }
}
