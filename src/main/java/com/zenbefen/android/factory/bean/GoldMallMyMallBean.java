/*
 * Wraps one page of orders as a list of nested ListBean rows. Each row holds the order number,
 * title, status text, both totals, the order time and a picture already built as ImageData. Every
 * row field except the picture is plain text, so any arithmetic or date formatting happens in the
 * caller.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A page of the user's orders.
 */
public class GoldMallMyMallBean {
    /**
     * Null until setList runs. The setter keeps the given list itself, so later changes to that
     * list show here.
     */
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * An order row: orderTime is in seconds, totalCost in points, totalPrice in yuan.
     */
    public static class ListBean {
        private String orderNumber;
        private String title;
        private String orderStatusText;
        /**
         * The points cost and the yuan price sit in separate fields, so one order can carry both a
         * points amount and a cash amount.
         */
        private String totalCost;
        private String totalPrice;
        /**
         * Seconds, not milliseconds: "1500000000" must be parsed and multiplied by 1000, giving
         * 1500000000000, before it is used with java.util.Date.
         */
        private String orderTime;
        /**
         * Unlike GoodsInfoBean, which keeps a GoldMallIndexpicBean, an order's picture is held
         * directly as ImageData with its URL and size.
         */
        private ImageData indexpic;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public ImageData getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(ImageData indexpic) {
            this.indexpic = indexpic;
        }
    }
}
