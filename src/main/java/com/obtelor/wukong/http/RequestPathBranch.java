/*
 * Catalogues the app API endpoints as enum constants. Each constant holds a relative path with no
 * host and a flag marking whether its response may be cached. Callers pass a constant and read
 * getValue() for the path and isNeed_cache() for the flag. The domain comes from
 * RequestUrlManager, whose urlSplicing shows a path being appended to it.
 */
package com.obtelor.wukong.http;

public enum RequestPathBranch {

    //首页
    homeHeader("/api/v1/app/index"),
    courseTypeList("/api/v1/type/list"),
    meDating("/api/v1/app/dating"),
    checkAppVersion("/api/v1/app/version"),//获取app版本
    settingAppVersion("/api/v1/app/versionAdd"),//新建app版本
    //登录注册
    phoneRegister("/api/v1/user/mobileRegister"),
    phoneRegisterCheck("/api/v1/user/mobileCheck"),
    phoneCodeGet("/api/v1/user/validationCode"),
    checkInviteCode("/api/v1/user/inviteCodeCheck"),
    phoneLogin("/api/v1/user/login"),
    accountLogout("/api/v1/user/activeLogout"),
    weChatLogin("/api/v1/user/wxLogin"),
    accountPasswordReset("/api/v1/user/pwdFind"),
    accountPasswordUpdate("/api/v1/user/pwdUpdate"),
    accountUpdate("/api/v1/user/updateUserInfo"),
    getOtherUserInfo("/api/v1/user/detail"),
    getAccountDetail("/api/v1/user/my"),
    getTeacherDetail("/api/v1/user/teacher"),
    findBindMobile("/api/v1/user/bindMobile"),
    findBindInviteCode("/api/v1/user/inviteCodeBind"),
    fromBindWeChat("/api/v1/user/wxBind"),
    getUerArray("/api/v1/user/list"),
    getLoginHistory("/api/v1/user/loginHistories"),
    getUserNote("/api/v1/user/note"),
    getUserNoteArray("/api/v1/user/notes"),
    getStaffArray("/api/v1/user/staffs"),
    getUserParameter("/api/v1/user/statistics"),
    //课程
    getAllCategory("/api/v1/type/types",true),
    courseArray("/api/v1/course/list"),
    getCourseDetail("/api/v1/course/detail"),
    courseCollege("/api/v1/app/college"),
    courseIsBuy("/api/v1/course/bought"),
    fromCourseBuy("/api/v1/course/buy"),
    pushCourseAwesome("/api/v1/course/awesome"),
    mineBoughtsCourse("/api/v1/course/boughts"),
    pushCourseVisit("/api/v1/course/visit"),
    //广告
    adsArray("/api/v1/ad/all"),
    adDetails("/api/v1/ad/detail"),
    advertClick("/api/v1/ad/click"),
    //礼物
    sellAllGift("/api/v1/gift/all",true),
    giveTopsGift("/api/v1/gift/tops"),
    giveCensusGift("/api/v1/gift/sum"),
    giveFromGift("/api/v1/gift/give"),
    giveFromGiftArray("/api/v1/gift/gives"),
    getGiftArray("/api/v1/gift/list"),
   //会员关系
    getMyFollows("/api/v1/friend/follows"),
    pushFollow("/api/v1/friend/follow"),
    getFollowMes("/api/v1/friend/followMes"),
    initFollowState("/api/v1/friend/followed"),
//会员
    getVipAll("/api/v1/vip/all"),
    getVipDetail("/api/v1/vip/detail"),
    getUserVipIndex("/api/v1/vip/user"),
//钱包
    getWealthChange("/api/v1/wealth/change"),
    getWealthDetailed("/api/v1/wealth/flows"),
    getWealthInfo("/api/v1/wealth/info"),
    getWealthRecharge("/api/v1/wealth/recharge"),
    getWealthWithdraw("/api/v1/wealth/withdraw"),
    getWealthRechargeableCardList("/api/v1/wealth/rechargeCardList"),
    getWealthRechargeableOrder("/api/v1/wealth/rechargeCardBuy"),
 //会员签到
    userSignin("/api/v1/ucic/checkIn"),
    userSigninInfo("/api/v1/ucic/info"),
    getSigninCoupon("/api/v1/ucic/get"),
//直播
    checkLiveBuyState("/api/v1/live/bought"),
    buyLive("/api/v1/live/buy"),
    getLiveBuyArray("/api/v1/live/buys"),
    preordainLive("/api/v1/live/preordain"),
    getLiveArray("/api/v1/live/list"),
    getLiveDetail("/api/v1/live/detail"),
//工具
    getToolAll("/api/v1/tool/all"),
    getToolDetail("/api/v1/tool/detail"),
    getToolArray("/api/v1/tool/list"),
    getToolUnion("/api/v1/tool/union"),
//线下活动
    getActivityArray("/api/v1/activity/list"),
    initActivityDetail("/api/v1/activity/detail"),
    pushActivityJoin("/api/v1/activity/buy"),
    checkActivityBoughtState("/api/v1/activity/bought"),
//服务
    getServiceDetail("/api/v1/service/detail"),
    getServiceAll("/api/v1/service/all"),
    getServiceArray("/api/v1/service/list"),
    getServiceBuys("/api/v1/service/buys"),
    serviceAssignTeacher("/api/v1/service/assignTeacher"),
    serviceBuy("/api/v1/service/buy"),
    serviceOrderEdit("/api/v1/service/orderEdit"),
    serviceOrderRejectEdit("/api/v1/service/rejectEdit"),
    serviceRequireAfterSale("/api/v1/service/requireAfterSale"),
    getServiceArrayLoading("/api/v1/service/ing"),
    pushServiceEvaluate("/api/v1/service/evaluate"),
    changeTeacherRemark("/api/v1/service/remark"),
    teacherServiceEvaluates("/api/v1/service/evaluates"),
    getServiceOrderDetails("/api/v1/service/buyDetail"),
    editServiceOrder("/api/v1/service/edit"),
    getServiceTeachers("/api/v1/service/teachers"),
    getServiceAreas("/api/v1/service/areas"),
    getServiceAreaAll("/api/v1/service/area/all"),
    getServiceAreaDetail("/api/v1/service/area/detail"),
    getServiceAreaTeachers("/api/v1/service/area/teachers"),
//追爆
    getDynamicArray("/api/v1/dynamic/list"),
    getDynamicDetail("/api/v1/dynamic/detail"),
    pushDynamicAwesome("/api/v1/dynamic/awesome"),
    //问答
    getQuestionsDynamic("/api/v1/qa/dynamics"),
    getQuestionsArray("/api/v1/qa/questions"),
    getQuestionsReplyArray("/api/v1/qa/answers"),
    pushQuestionsUserDelete("/api/v1/qa/questionDel"),
    getQuestionsDetail("/api/v1/qa/question"),
    pushQuestionsAwesome("/api/v1/qa/questionAwesome"),
    pushReplyAwesome("/api/v1/qa/awesome"),
    pushQuestionsReply("/api/v1/qa/answer"),
    pushAnswerReply("/api/v1/qa/answerReply"),
    createQuestions("/api/v1/qa/questionEdit"),
    pushQuestionsVisit("/api/v1/qa/visit"),
    //收藏
    getCollectArray("/api/v1/fav/list"),
    pushCollect("/api/v1/fav/fav"),
    //优惠券
    getUserCouponArray("/api/v1/coupon/users"),
    getUserCouponReceive("/api/v1/coupon/userGot"),
    getUserCouponReceiveCount("/api/v1/coupon/userCount"),
    getUserCouponArrayType("/api/v1/coupon/all"),
    //新闻资讯
    getNewTypes("/api/v1/news/type"),
    //问题帮助
    fromFeedbackSub("/api/v1/feedback/submit"),
    //新闻
    getNewsArray("/api/v1/news/list"),
    //push
    pushMessageArray("/api/v1/push/list"),
    pushMessageDetail("/api/v1/push/detail"),
    pushMessageDelete("/api/v1/push/del"),
    //客服
    assignCS("/api/v1/chat/csAssign"),
    getCSdetails("/api/v1/chat/cs"),
    pushAssessCs("/api/v1/chat/csEvaluate"),
    getAssessArrayCs("/api/v1/chat/csEvaluates"),
    getAssessInitingArrayCS("/api/v1/chat/csIng"),
    requestAssessCs("/api/v1/chat/csRequireEvaluate"),
    //客服IM的group行为
    deleteChatGroup("/api/v1/chat/groupDel"),
    createChatGroup("/api/v1/chat/groupEdit"),
    editChatGroup("/api/v1/chat/groupEnter"),
    getMessageHistory("/api/v1/chat/historyMessages"),
    getAutoReplyArray("/api/v1/chat/autoReply"),
    pushAutoReplyContent("/api/v1/chat/autoReply/set"),
    getIMchatState("/api/v1/chat/threshold"),
    /**
     * Last constant, ended by the semicolon below. A new endpoint added after it needs a comma
     * here and must stay before that semicolon.
     */
    getEvaluateType("/api/v1/evaluate/type")
    ;

    /**
     * Relative path beginning with "/api/v1"; it must start with a slash so that plain
     * concatenation with the domain gives a valid URL.
     */
    private String value;
    /**
     * Cache flag per constant, set once in the constructor and read through isNeed_cache().
     */
    private boolean need_cache;

    /**
     * Used by all constants except the two cache-enabled ones; it sets the flag to false
     * explicitly.
     */
    private RequestPathBranch(String str) {
        value = str;
        need_cache=false;
    }
    /**
     * Lets a constant opt into caching; passing false would give the same result as the
     * one-argument form.
     */
    private RequestPathBranch(String str,boolean flag) {
        value = str;
        need_cache=flag;
    }

    /**
     * Returns the path alone; callers must add the domain themselves.
     */
    public String getValue(){
        return value;
    }

    /**
     * True only for getAllCategory and sellAllGift.
     */
    public boolean isNeed_cache() {return need_cache;}
}
