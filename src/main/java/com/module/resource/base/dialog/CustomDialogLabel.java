/*
 * Identifies which UI a CustomDialog converter should build; the constant itself travels in the
 * dialog arguments and comes back in convert.
 */
package com.module.resource.base.dialog;

/**
 * ================================================
 *  标识符有待增加，这里放置标识符，进行不一样的UI且唯一
 *
 * ================================================
 */
public enum CustomDialogLabel {

    /**
     * normal is the label onCreateView assumes when the dialog has no arguments.
     */
    normal("label_normal"),
    enroll_tip("label_enroll_tip"),
    enroll_success_tip("label_enroll_success_tip"),
 
    picture("label_picture"),
    gender("label_gender"),
    agreement("label_agreement"),
    questionsCreate("label_questionsCreate"),
    questionsCreateRemove("label_questionsCreateRemove"),
    questionsCreateType("label_questionsCreateType"),
    Map("label_Map"),
    buyCourse("label_buyCourse"),
    buyEntityActive("label_buyEntityActive"),
    rechargeWarning("label_rechargeWarning"),
    deleteWarning("label_deleteWarning"),
    deleteCacheWarning("label_deleteCacheWarning"),
    recharge("label_recharge"),
    permission("label_permission"),
    serviceAssess("label_serviceAssess"),
    assessWarning("label_assessWarning"),
    buyService("label_buyService"),
    tip_coupon_receive_success("label_tip_coupon_receive_success"),
    tip_user_sign("label_tip_user_sign"),
    logoutAccount("label_logoutAccount"),
    serviceAreasTips("label_serviceAreasTips"),
    buyServiceAreas("label_buyServiceAreas"),
    chatContract("label_chatContract")
    ;

    /**
     * Each tag is the prefix label_ followed by the constant's name, e.g. chatContract carries
     * label_chatContract.
     */
    private String label;

    CustomDialogLabel(String label){
        this.label = label;
    }

    public String getLabel(){
        return label;
    }


    /**
     * Returns the constant's declared name, e.g. Map gives Map, without the label_ prefix that
     * getLabel returns.
     */
    public String getName() {
        return name();
    }
}
