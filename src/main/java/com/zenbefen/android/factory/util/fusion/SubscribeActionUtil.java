package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user's subscriptions, shared by the harvest screens: subscribes and unsubscribes,
 * and tells every screen with the event refresh_subscribe_sign/action_refresh_subscribe_list.
 */
public class SubscribeActionUtil {

    /** site_id to whether the user has subscribed to it; a missing site counts as not subscribed. */
    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /**
     * Subscribes to the site, or unsubscribes when subscribed. With nobody signed in it signs in
     * first and reads that user's subscriptions again; the user then taps once more.
     * columnPosition and footerRefresh go with the event to the site's content pages.
     */
    public static void subscribe(final Context context, final String sign, final String site_id, boolean subscribed,
                                 final int columnPosition, final boolean footerRefresh) {
        // No token means nobody is signed in. After sign-in only the map is reloaded; the
        // subscribe tap itself is not carried out.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context ctx) {
                    loadSubscribeMap(context, sign);
                }
            });
            return;
        }
        // subscribed is the current state; the request asks for the opposite.
        final boolean subscribe = !subscribed;
        Map<String, String> api_data = ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api"));
        // The site id is the last path segment: har_to_subscribe + "/" + site_id.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "") + "/" + site_id);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", subscribe ? "sub" : "unsub");
        DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    if (answer.has("success_message")) {
                        // The map changes only when the server confirms with success_message. An
                        // answer with neither key changes nothing and shows nothing.
                        subscribeMap.put(site_id, subscribe);
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(answer, "success_message"));
                        Bundle bundle = new Bundle();
                        bundle.putString("id", site_id);
                        // The receivers must read these keys exactly as they are spelled here.
                        bundle.putBoolean("isSubsbried", subscribe);
                        bundle.putInt("columnPosition", columnPosition);
                        bundle.putBoolean("subscribeIsfooterRefresh", footerRefresh);
                        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
                    } else if (answer.has("error_message")) {
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(answer, "error_message"));
                    }
                } catch (Exception e) {
                    // Text that is no JSON object is only logged; the user sees nothing.
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A server failure shows nothing. Only a missing network gets a toast.
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, Util.getString(R.string.error_connection), 100);
                }
            }
        }, params);
    }

    /**
     * Reads the signed-in user's subscriptions into subscribeMap, marks the time, then tells the
     * screens that a user has signed in (AUTHORITY_LOGIN_SUCCESS).
     */
    public static void loadSubscribeMap(Context context, final String sign) {
        Map<String, String> params = new HashMap<>();
        // Only the first 100 subscriptions are requested.
        params.put("offset", "0");
        params.put("count", "100");
        Map<String, String> api_data = ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api"));
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api_data, "har_mySubscribe", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The map is emptied before the answer is read, so entries from an earlier
                        // user are dropped.
                        subscribeMap.clear();
                        Harvest5JsonUtil.getSubscribeList(response, "");
                        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
                        // The event is posted after the map and refresh time are set, so receivers
                        // see the new state. Only a successful answer clears the map or posts.
                        EventUtil.getInstance().post(sign, "AUTHORITY_LOGIN_SUCCESS", null);
                    }
                }, null);
    }
}
