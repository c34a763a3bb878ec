/*
 * Carries the details of one order: the goods info, a quantity, an exchange QR-code bean, a nested
 * contact record, an order number, two totals and a voucher list. Every member is a plain field
 * with an accessor pair, so values and references pass straight through without checks or copies.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class GoldMallOrderDetailsBean {
    private GoodsInfoBean goodsInfo;
    private int goodsNum;
    private ExchangeQRCodeBean exchangeQRCode;
    private ContactBean contact;
    private String orderNumber;
    /**
     * totalPrice is a String while totalCost below is an int, and the class never converts between
     * them. Callers reading either one must treat them as separate values that nothing keeps in
     * agreement.
     */
    private String totalPrice;
    private int totalCost;
    private ArrayList<VoucherInfoBean> voucherInfo;
    /**
     * isShowContact is an int flag that reads 0 until its setter runs; the class stores the value
     * only and gives no meaning to any number.
     */
    private int isShowContact;
    public int getIsShowContact() {
        return isShowContact;
    }

    public void setIsShowContact(int isShowContact) {
        this.isShowContact = isShowContact;
    }
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    public ExchangeQRCodeBean getExchangeQRCode() {
        return exchangeQRCode;
    }

    public void setExchangeQRCode(ExchangeQRCodeBean exchangeQRCode) {
        this.exchangeQRCode = exchangeQRCode;
    }

    public ArrayList<VoucherInfoBean> getVoucherInfo() {
        return voucherInfo;
    }

    public void setVoucherInfo(ArrayList<VoucherInfoBean> voucherInfo) {
        this.voucherInfo = voucherInfo;
    }

    /**
     * Static nested, so instances exist without an outer order details object. Its three String
     * fields are stored exactly as given and read null until set.
     */
    public static class ContactBean {
        private String receiver;//姓名
        private String contactNumber;//手机号
        private String address;//地址

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
