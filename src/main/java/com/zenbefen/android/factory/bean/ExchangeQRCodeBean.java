package com.zenbefen.android.factory.bean;

/**
 * The QR picture of an exchange order.
 */
public class ExchangeQRCodeBean extends GoldMallIndexpicBean {
}
