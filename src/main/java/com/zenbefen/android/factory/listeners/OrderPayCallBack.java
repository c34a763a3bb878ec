package com.zenbefen.android.factory.listeners;

/**
 * The outcome of a payment, from the payment helpers.
 */
public interface OrderPayCallBack {

    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}
