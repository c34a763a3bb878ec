package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.library.net.R;
import com.zenbefen.android.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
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
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DataRequestUtil(Context context) {
        this.context = context;
    }

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * GET url; the body goes to success, or a network error text to error (which may be null).
     */
    public void request(final String url, final SuccessResponseListener success, final ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            success.successResponse(body);
                        }
                    });
                } catch (Exception e) {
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

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
