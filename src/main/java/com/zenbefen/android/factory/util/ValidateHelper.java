package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.library.net.R;
import com.zenbefen.android.util.CustomToast;

/**
 * Checks the server's answers. An error answer is an object with error_code and error_message (or
 * ErrorCode and ErrorText).
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String response) {
        return isHogeValidData(context, response, true);
    }

    public static boolean isValidData(Context context, String response, boolean showToast) {
        return isHogeValidData(context, response, showToast);
    }

    public static boolean isHogeValidData(Context context, String response) {
        return isHogeValidData(context, response, true);
    }

    /**
     * False for an empty answer, one that is no JSON, or an error answer, whose message is shown
     * when showToast is set.
     */
    public static boolean isHogeValidData(Context context, String response, boolean showToast) {
        Object data;
        try {
            // Text that is no JSON fails here, without a toast.
            data = JSON.parse(response);
        } catch (Exception e) {
            return false;
        }
        if (data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            // Either key marks an error, whatever its value.
            if (object.containsKey("error_code") || object.containsKey("ErrorCode")) {
                if (showToast) {
                    String message = object.getString("error_message");
                    // error_message comes first; ErrorText is used only when it is absent.
                    CustomToast.showToast(context, message != null ? message : object.getString("ErrorText"), 101);
                }
                return false;
            }
        }
        // A JSON array or a plain value passes too. Only a parse result of null fails.
        return data != null;
    }

    /**
     * Shows a failed request's error, or the network error text when it has none.
     */
    public static void showFailureError(Activity activity, String error) {
        // An empty or null error falls back to the network error text.
        CustomToast.showToast(activity, TextUtils.isEmpty(error) ? activity.getString(R.string.core_net_request_error) : error, 100);
    }
}
