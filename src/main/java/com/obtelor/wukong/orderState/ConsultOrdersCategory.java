package com.obtelor.wukong.orderState;

/**
 * The two tabs of my orders: the current consult orders and the older service orders.
 */
public enum ConsultOrdersCategory {
    ORDER_CURRENT("当前订单"),
    ORDER_OLD("历史订单");

    private final String title;

    ConsultOrdersCategory(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
