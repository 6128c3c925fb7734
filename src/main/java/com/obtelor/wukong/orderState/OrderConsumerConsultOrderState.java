package com.obtelor.wukong.orderState;

/**
 * OrderItem_Consult.orderStatus: the constant names are the server's values. state is the order
 * detail's heading, alias the short text of a list row.
 */
public enum OrderConsumerConsultOrderState {
    TO_BE_SERVE("订单待服务", "待服务"),
    SERVING("订单服务中", "服务中"),
    AFTER_SALES("订单售后中", "售后中"),
    CANCEL("订单已取消", "已取消"),
    REFUND("订单已退款", "已退款"),
    END_OF_SERVICE("订单已完成", "已完成");

    private final String state;
    private final String alias;

    OrderConsumerConsultOrderState(String state, String alias) {
        this.state = state;
        this.alias = alias;
    }

    public String getState() {
        return state;
    }

    public String getAlias() {
        return alias;
    }
}
