/*
 * Stand-in for the BeeCloud payment helper (Alipay and WeChat pay), a payment module that is not in
 * this app. It takes no money: every payment answers "not paid" (payFailListener), unless a test
 * has called setPaidForTest(true).
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;

import java.util.Map;

public class BeeCloudUtil {

    private static boolean paid;

    public BeeCloudUtil(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        BeeCloudUtil.paid = paid;
    }

    public void initWechatPay() {
    }

    public void destroy() {
    }

    public void goAlipay(String title, String price, String tradeNo, Map<String, String> params, OrderPayCallBack callBack) {
        AliPayUtil.answer(paid, callBack);
    }

    public void goWeiXinPay(String title, String price, String tradeNo, Map<String, String> params, OrderPayCallBack callBack) {
        // The order and params are ignored, and WeChat pay answers like Alipay, from this class's
        // test flag through the same delayed main-thread answer.
        AliPayUtil.answer(paid, callBack);
    }
}
