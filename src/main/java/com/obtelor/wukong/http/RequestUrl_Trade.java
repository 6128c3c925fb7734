/*
 * Lists the trade-service order and contract endpoints as relative paths.
 * RequestUrlManager.getTradeRequestUrl joins each path to the trade base URL. Every constant uses
 * the one-argument constructor, so no constant has caching enabled.
 */
package com.obtelor.wukong.http;

public enum RequestUrl_Trade {
    consumerBusinessSchoolEdit("/api/order/consumer/businessSchool/edit"),//成为分销商
    consumerContentEdit("/api/order/consumer/content/edit"),//直播间，课程视频下单
    consumerLiveEdit("/api/order/consumer/live/edit"),//直播下单
    consumerLiveDetailEdit("/api/order/consumer/live/detail/edit"),//直播中的课程视频
    consumerConsultEdit("/api/order/consumer/consult/edit"),//志愿填报下单
    consumerConsultList("/api/order/consumer/consult/list"),//志愿填报记录
    consumerConsultDetail("/api/order/consumer/consult/detail"),//志愿填报详情
    consumerConsultReselect("/api/order/consumer/consult/reselect"),//志愿填报重新匹配
    contractFindByRelOrderId("/api/order/contract/findByRelOrderId"),//志愿填报合同
    contractEdit("/api/order/contract/edit");//签署合同


    private String value;
    private boolean need_cache;

    /**
     * Leaves need_cache at Java's default of false.
     */
    private RequestUrl_Trade(String str) {
        value = str;
    }
    private RequestUrl_Trade(String str,boolean flag) {
        value = str;
        need_cache=flag;
    }

    public String getValue(){
        return value;
    }

    /**
     * Returns false for all ten constants, since none is built with the flag.
     */
    public boolean isNeed_cache() {return need_cache;}
}
