package com.zenbefen.android.factory.bean;

/**
 * A voucher code of an order; status 1 means it was received.
 */
public class VoucherInfoBean {
    private String voucher;
    /**
     * Only 1 means received; the int default 0 and every other value do not.
     */
    private int status;

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
