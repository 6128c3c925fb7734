package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LiveRoomInfoFragmentPresenter extends MvpPresenter {

    void getTeacherDetail(Long teacherId);

    void getOtherUserInfo(String userId);

    void setFollowUser(Long receiveId,
                       boolean pushed);


    void giveCensusGift(Long liveId, Long userId);

    void giveTopsGift(Long receiverId);

    /**
     * type is a String here and in getGiftArray, while giveFromGift takes an int.
     */
    void giveFromGiftArray(String type, Long giftId, Long liveId, Long userId,
                           int page,
                           int limit);

    void giveFromGift(int id,
                      Long liveId,
                      Long userId,
                      Long receiverId,
                      String giftArray,
                      Long role,
                      int type,
                      int num);


    /**
     * type is a String here, and giftArray in giveFromGift, not a number.
     */
    void sellAllGift(String type);

    void getGiftArray(int sale,
                      String type,
                      int page,
                      int size);

    void getFriendFollowed(Long userId);


}
