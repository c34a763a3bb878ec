/*
 * Stand-in for the Alipay payment helper, a payment module that is not in this app. It takes no
 * money: every payment answers "not paid" (payFailListener), unless a test has called
 * setPaidForTest(true).
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;

public class AliPayUtil {

    private static boolean paid;

    public AliPayUtil(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        AliPayUtil.paid = paid;
    }

    public void goAlipay(String title, String brief, String price, String tradeNo, String notifyUrl,
                         OrderPayCallBack callBack) {
        // Every argument is ignored, and only the test flag decides the answer; a real payment
        // helper sends the order's price and trade number.
        answer(paid, callBack);
    }

    /** Answers on the main thread later, as the payment screen would. */
    static void answer(final boolean paid, final OrderPayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callBack.paySuccessListener();
                } else {
                    callBack.payFailListener();
                }
            }
        });
    }
}
