/*
 * Gathers many separate void calls: account and VIP lookups, startup guide adverts, version
 * checks, consult lists, live detail edits, wallet, gifts and chat state. Several come in pairs
 * where a shorter overload drops filter or id arguments. Three methods take an Activity or
 * BaseActivity, and giving a gift passes its options as a String-to-Object map.
 */
package com.obtelor.wukong.mPresenter;

import android.app.Activity;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;

import java.util.Map;

public interface MainPresenter extends MvpPresenter {
    //请求参数存储
    void requestParameters(String role);

    //获取个人信息详情
    void accountMeDetail();

    //开屏-引导信息获取
    void getGuideAdvert();

    //服务商id生成
    void getServiceArrayLoading(Activity context, String teacherId, String userId);

    //老师id生成
    void getAssessInitingArrayCS(Activity context, String id, String userId);

    //请求文件流删除
    void deleteFile(BaseActivity mainActivity, int flag);

    //检查app版本更新
    void checkAppVersion();

    /**
     * Overload that takes an explicit appName and platform for the version check.
     */
    void checkAppVersion(String appName, String platform);
    /**=================== 监听服务 ================================*/

    //咨询列表
    void consumerConsultList(boolean after_sales, Long customerId, Long dockedTimeStart, Long dockedTimeEnd, Long keyword, String orderStatus, String[] status, Long salesmanId, Long serviceId, String teacherId, int rows, int startIndex);

    /**
     * Takes only after_sales, customerId and teacherId. teacherId is a String here and in the long
     * form, unlike the Long ids beside it.
     */
    void consumerConsultList(boolean after_sales, Long customerId, String teacherId);

    //编辑直播详情
    void consumerLiveDetailEdit(Long customerId, Long id, String gift, Long giftId, String liveId, Long price, Long rewardAmount, Long reward);

    /**
     * The eight-argument form without its id.
     */
    void consumerLiveDetailEdit(Long customerId, String gift, Long giftId, String liveId, Long price, Long rewardAmount, Long reward);


    //获取用户钱包
    void getWealthInfo();

    //通讯录：有无在线状态查询
    void getIMchatState(String accountId);

    //查询个人信息
    void initAccountDetail(Long userId);

    //获取礼物列表
    void initGiftArray();

    //推荐文章点击
    void advertClick(Long advertId);

    //赠送礼物
    public void initGiveGift(Long userId, Map<String, Object> params);

    //请求用户信息
    void pushAssessUserInfo(String teacherId);

    /**
     * 老师信息获取
     */
    void meDetail();

    /**
     * id is a Long, so a primitive long argument boxes into it, but an int literal such as 5 will
     * not compile without an L suffix.
     */
    void getUserVipIndex(Long id);

    //获取切换身份好友
    void getFriendFollowed(Long id);

}
