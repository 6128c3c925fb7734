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
     * type is a String here, while giveFromGift and getGiftArray take an int.
     */
    void giveFromGiftArray(String type, Long userId, Long ownerId, Long tarId,
                           int limit,
                           int page);

    void giveFromGift(int type,
                      Long userId,
                      Long tarId,
                      Long toUserId,
                      String count,
                      Long giftId,
                      int limit,
                      int page);


    /**
     * count is a String here and in giveFromGift, not a number.
     */
    void sellAllGift(String count);

    void getGiftArray(int type,
                      String category,
                      int limit,
                      int page);

    void getFriendFollowed(Long userId);


}
