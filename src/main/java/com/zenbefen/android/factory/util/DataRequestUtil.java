/*
 * Runs HTTP requests on a pool thread and delivers each answer on the main thread. Every public
 * method goes through send, whose task calls open: open adds the user's token, escapes the URL,
 * writes any form body and reads the whole body as text. A status other than 200, or any
 * exception, becomes the error callback with a fixed resource text. getInstance keeps one instance
 * that holds the application context.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.net.R;
import com.zenbefen.android.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests off the main thread; the answers come back on the main thread.
 */
public class DataRequestUtil {

    private static DataRequestUtil instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool adds a thread when none is idle, so concurrent requests run side by side
     * instead of queueing.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DataRequestUtil(Context context) {
        this.context = context;
    }

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            // Only the application context is stored, so the singleton keeps no activity alive.
            instance = new DataRequestUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * GET url; the body goes to success, or a network error text to error (which may be null).
     */
    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        send("GET", url, null, success, error);
    }

    /**
     * POST url with params form-encoded; the answer comes back as request's does.
     */
    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, HashMap<String, Object> params) {
        send("POST", url, params, success, error);
    }

    public void put(String url, SuccessResponseListener success, ErrorResponseListener error, HashMap<String, Object> params) {
        send("PUT", url, params, success, error);
    }

    public void delete(String url, SuccessResponseListener success, ErrorResponseListener error) {
        send("DELETE", url, null, success, error);
    }

    private void send(final String method, final String url, final Map<String, Object> params,
                      final SuccessResponseListener success, final ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = open(method, url, params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            success.successResponse(body);
                        }
                    });
                } catch (Exception e) {
                    // The cause is only logged. The listener, when given, gets a fixed resource
                    // text; with no listener a failure is silent.
                    LogUtil.e(url + ": " + e);
                    if (error != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                error.errorResponse(context.getString(R.string.core_net_request_error));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * url with the signed-in user's access_token, by which the backend knows the user.
     */
    private static String withToken(String url) {
        // With no token, or a URL that already carries one, the URL is sent unchanged, so the
        // token is never added twice.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || url.contains("access_token=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "access_token=" + Uri.encode(Variable.SETTING_USER_TOKEN);
    }

    private static String open(String method, String url, Map<String, Object> params) throws IOException {
        url = withToken(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
        // Connecting may take 10 s and reading 15 s; a timeout throws and so reaches the error
        // listener.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        try {
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    // Pairs are joined with & in the map's iteration order. Keys, and
                    // String.valueOf of each value, are form-encoded as UTF-8.
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append("=").append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body has to be written before getResponseCode, which sends the request.
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success; any other code, such as 204, is thrown and reported as
            // an error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The \A delimiter makes the whole stream one token. An empty body has no token, so ""
            // is returned instead of next throwing.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The url with the characters a URL may not hold (Chinese text, spaces, quotes, brackets of the
     * JSON that callers append as it is) percent-encoded as UTF-8; escapes already there stay.
     */
    static String escape(String url) throws IOException {
        StringBuilder escaped = new StringBuilder();
        for (char c : url.toCharArray()) {
            // ASCII letters, digits and URL punctuation, % included, stay as they are, so escapes
            // already present are not encoded twice.
            if (c < 128 && (Character.isLetterOrDigit(c) || "-._~!$&'()*+,;=:@/?%#".indexOf(c) >= 0)) {
                escaped.append(c);
            } else {
                // URLEncoder writes a space as "+", so it becomes %20. E.g. a space gives "%20", a
                // double quote "%22" and é "%C3%A9".
                escaped.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
            }
        }
        return escaped.toString();
    }

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
