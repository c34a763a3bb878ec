package com.zenbefen.android.factory.bean;

/**
 * The answer to placing an order.
 */
public class GoldMallOrderBean {
    /**
     * The only field this answer keeps; null until set.
     */
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
