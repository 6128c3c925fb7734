/*
 * Loads a teacher's posts, lives and followers one page at a time, sends like and follow changes,
 * and hands each result to the attached UserTeacherEventView. Each request comes from a static
 * call on DynamicRelation, LiveRelation or FollowRelation. It is bound to the activity's DESTROY
 * event and observed on the Android main thread, and every callback reaches the view only after
 * checkView() passes. The short overloads fill fixed filters and forward to the full ones. The
 * like and follow calls also change the DynamicItem they are given once the server answers, so the
 * view gets the updated item, and on like results and follow failures also its list position.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.DynamicRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.mPresenter.UserTeacherEventPresenter;
import com.obtelor.wukong.mView.UserTeacherEventView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class UserTeacherEventPresenterImpl extends MvpPresenterImpl<UserTeacherEventView> implements UserTeacherEventPresenter {

    @Override
    public void getDynamicArray(Long teacherId,int page) {
        // Convenience overload that fixes platform "app", enable 0, no keyword, hot 0 and
        // page size 10. Only the teacher and the page vary.
        getDynamicArray("app",0,
                null,0,
                teacherId,HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getDynamicArray(String platform,int enable,
                                String keyword,int hot,
                                Long teacherId,int size,int page) {
        // mView is cast to BaseActivity to reach bindUntilEvent, so the view must be one or this
        // throws ClassCastException. Binding to DESTROY ends the stream when the activity is
        // destroyed, and observeOn moves onNext and onError onto the main thread, where the view
        // can touch widgets.
        DynamicRelation.getDynamicArray(platform,enable,
                keyword,hot,
                teacherId,size,page).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DynamicItem>>() {
                    @Override
                    public void onNext(List<DynamicItem> list) {
                        if(checkView()){
                            mView.toDynamicArray(list);
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.toDynamicFail(e.getMessage());
                        }
                    }
                });
    }
    @Override
    public void pushDynamicAwesome(final int position,final DynamicItem dynamicItem) {
        // The current like state is read before the request and passed with it. The success
        // handler flips this captured value instead of rereading the item, so a change made to the
        // item while the request runs does not alter the outcome.
        final boolean isLiked = dynamicItem.isLiked();
        DynamicRelation.pushDynamicAwesome(isLiked,dynamicItem.getId()).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Integer>() {
            @Override
            public void onNext(Integer awesome) {
                // The item is changed before the view check, so it is updated even if checkView()
                // fails. Example: isLiked false with a reply of 5 leaves the item liked with
                // awesome set to 5.
                dynamicItem.setLiked(!isLiked);
                dynamicItem.setAwesome(awesome);
                if(checkView()){
                    mView.awesomeSuccess(position,dynamicItem);
                }
            }
            @Override
            public void onError(ApiException e) {
                // On failure the item is left untouched, and the view receives the position, the
                // unchanged item and the error text.
                if(checkView()){
                    mView.awesomeFail(position,dynamicItem,e.getMessage());
                }
            }
        });
    }

    @Override
    public void getLiveArray(Long teacherId,int page) {
        // Passes null for start and end time, keyword, live type and statuses, so only teacher,
        // page size and page are given to LiveRelation.
        getLiveArray(null,null,null,null,null,teacherId,HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getLiveArray(Long startTime,Long endTime,String keyword,String liveType,
                             List<String> statuses,Long teacherId,int size,int page) {
        LiveRelation.getLiveArray(startTime,endTime,keyword,liveType,statuses,teacherId,size,page)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<LiveItem>>() {
            @Override
            public void onNext(List<LiveItem> list) {
                if(checkView()){
                    mView.getLiveContentSuccess(list);
                }
            }
            @Override
            public void onError(ApiException e) {
                if(checkView()){
                    mView.getLiveContentFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void pushDynamicFollow(final int position,final DynamicItem dynamicItem) {
        final boolean isFollow = dynamicItem.isFollowed();
        // The follow request is keyed by the item's author user id, not the item id, together with
        // the followed flag captured just above.
        FollowRelation.pushFollow(dynamicItem.getUserId(),isFollow).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String liks) {
                // The reply text is not used. Success only flips the captured followed flag, and
                // followSuccess receives just the item, while followFail also gets the position.
                dynamicItem.setFollowed(!isFollow);
                if(checkView()){
                    mView.followSuccess(dynamicItem);
                }
            }
            @Override
            public void onComplete() {
                super.onComplete();
            }
            @Override
            public void onError(ApiException e) {
                if(checkView()){
                    mView.followFail(position,dynamicItem,e.getMessage());
                }
            }
        });
    }

    @Override
    public void getFollowMes(Long teacherId,int page) {
        // Fixes mutual at 0 and passes 10 as limit. Only the teacher and the page vary.
        getFollowMes(0,teacherId,HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getFollowMes(int mutual,Long teacherId,int limit,int page) {
        FollowRelation.getFollowMes(mutual,teacherId,limit,page).compose(
                ((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserBaseInfo>>() {
                    @Override
                    public void onNext(List<UserBaseInfo> list) {
                        if(checkView()){
                            mView.getMyFollowsSuccess(list);
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getMyFollowsFail(e.getMessage());
                        }
                    }
                });
    }
}
