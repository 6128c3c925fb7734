package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LiveRoomInfoFragmentPresenter extends MvpPresenter {

    void getTeacherDetail(Long teacherId);

    void getOtherUserInfo(String userId);

    void setFollowUser(Long teacherId,
                       boolean isFollow);


    void giveCensusGift(Long userId, Long tarId);

    void giveTopsGift(Long tarId);

    /**
     * type is a String here and in getGiftArray, while giveFromGift takes an int.
     */
    void giveFromGiftArray(String type, Long giftId, Long ownerId, Long userId,
                           int page,
                           int limit);

    void giveFromGift(int type,
                      Long userId,
                      Long tarId,
                      Long toUserId,
                      String count,
                      Long giftId,
                      int limit,
                      int page);


    /**
     * type is a String here, and count in giveFromGift, not a number.
     */
    void sellAllGift(String type);

    void getGiftArray(int sale,
                      String type,
                      int page,
                      int size);

    void getFriendFollowed(Long userId);


}
