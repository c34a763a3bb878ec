/*
 * Carries one points change as three text fields plus a nested CreditDetailBean that holds the
 * amount. Every value is a String, so a reader compares operation with "add" and parses credit1
 * itself.
 */
package com.zenbefen.android.factory.bean;

/**
 * A change of the user's points; operation "add" is an income, anything else a spending.
 */
public class GoldMallGoldDetailsListBean {
    private String title;
    private String operation_time;
    private String operation;
    /**
     * Null when no credit detail was set, so a reader must check it before calling getCredit1.
     */
    private CreditDetailBean credit_detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public CreditDetailBean getCredit_detail() {
        return credit_detail;
    }

    public void setCredit_detail(CreditDetailBean credit_detail) {
        this.credit_detail = credit_detail;
    }

    /**
     * The points of a change, negative when spent.
     */
    public static class CreditDetailBean {
        /**
         * Kept as text such as "-20". Turning it into a number is left to the caller, which also
         * has to cope with null.
         */
        private String credit1;

        public String getCredit1() {
            return credit1;
        }

        public void setCredit1(String credit1) {
            this.credit1 = credit1;
        }
    }
}
