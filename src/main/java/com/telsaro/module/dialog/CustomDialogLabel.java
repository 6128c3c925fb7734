/*
 * Lists the dialog kinds passed to CustomDialog and on to its converter, each paired with a string
 * made of label_ followed by the constant's own name. getName returns the bare constant name, so
 * the two accessors differ only by that prefix. Because an enum is Serializable, CustomDialog can
 * store a constant in its Bundle with putSerializable.
 */
package com.telsaro.module.dialog;

public enum CustomDialogLabel {

    /**
     * 正常dialog类型
     */
    normal("label_normal"),

    /**
     * 报名前确定
     */
    enroll_tip("label_enroll_tip"),

    /**
     * 报名成功提示
     */
    enroll_success_tip("label_enroll_success_tip"),

    /**
     * 照片上传
     */
    picture("label_picture"),

    /**
     * 性别
     */
    gender("label_gender"),

    /***
     * 用户协议
     */
    agreement("label_agreement"),

    /**
     * 问题提问
     */
    questionsCreate("label_questionsCreate"),

    /**
     * 问题创建方法删除弹出界面
     */
    questionsCreateRemove("label_questionsCreateRemove"),

    /**
     * 校区地理位置
     */
    Map("label_Map"),

    /**
     * 购买课程
     */
    buyCourse("label_buyCourse"),

    /**
     * 购买实体商品
     */
    buyEntityActive("label_buyEntityActive"),

    /**
     * 充值提示
     */
    rechargeWarning("label_rechargeWarning"),

    /**
     * 删除提示
     */
    deleteWarning("label_deleteWarning"),

    /**
     * 删除缓存提示
     */
    deleteCacheWarning("label_deleteCacheWarning"),

    /**
     * 充值
     */
    recharge("label_recharge"),

    /**
     * 权限设置
     */
    permission("label_permission"),

    /**
     * 用户服务评价
     */
    serviceAssess("label_serviceAssess"),

    /**
     * 用户退出评价提示
     */
    assessWarning("label_assessWarning"),

    /**
     * 服务购买提示
     */
    buyService("label_buyService"),

    /**
     * 优惠券领取提示
     */
    tip_coupon_receive_success("label_tip_coupon_receive_success"),

    /**
     * 用户签到提示
     */
    tip_user_sign("label_tip_user_sign"),


    /**
     * 退出账号
     */
    logoutAccount("label_logoutAccount");

    /**
     * Set once per constant by the constructor below.
     */
    private String label;

    CustomDialogLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the prefixed string, for example label_gender for gender.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Same as name(), for example buyCourse for buyCourse.
     */
    public String getName(){
        return this.name();
    }

}
