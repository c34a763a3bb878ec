/*
 * Runs a manager's action by requesting the given URL through DataRequestUtil and turns the answer
 * into a toast and a callback. A valid answer toasts success and reports the action's tag; an
 * error answer or a failed request reports failure.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.util.CustomToast;

/**
 * A manager's actions on a topic: pass or send back, and delete. Each tells MANAGE_CALLBACK, when
 * set, either manageSuccess or manageFailed.
 */
public class SpotManageUtil {

    /**
     * Static and shared by every caller: whichever listener is set when an answer arrives receives
     * it, not the one set when the request started.
     */
    public static SpotManageCallBack MANAGE_CALLBACK;

    public static void doPassOrBack(Context context, String url) {
        manage(context, url, "audit");
    }

    public static void doDelete(Context context, String url) {
        manage(context, url, "delete");
    }

    private static void manage(final Context context, String url, final String tag) {
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An error answer shows its message.
                if (ValidateHelper.isHogeValidData(context, response, true)) {
                    CustomToast.showToast(context, "操作成功", 102);
                    if (MANAGE_CALLBACK != null) {
                        // The tag, "audit" or "delete", tells the listener which action succeeded.
                        MANAGE_CALLBACK.manageSuccess(tag);
                    }
                } else if (MANAGE_CALLBACK != null) {
                    // ValidateHelper has already shown an error answer's message, so no toast is
                    // needed here.
                    MANAGE_CALLBACK.manageFailed();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(context, error, 100);
                if (MANAGE_CALLBACK != null) {
                    MANAGE_CALLBACK.manageFailed();
                }
            }
        });
    }
}
