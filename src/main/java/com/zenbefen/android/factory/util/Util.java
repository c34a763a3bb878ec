package com.zenbefen.android.factory.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

public class Util {

    /**
     * Bound to the main looper, so posts run on the UI thread whatever thread posts them.
     * getHandler hands out this one for every context.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static FinalDb finalDb;

    public static boolean isEmpty(String s) {
        // Only null or "" counts as empty; whitespace does not.
        return s == null || s.length() == 0;
    }

    /**
     * Whether a network is up.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * dp to px on this screen.
     */
    public static int toDip(float dp) {
        // The 0.5 rounds to the nearest pixel: 9 dp at density 1.5 is 13.5, plus 0.5 gives 14.
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /**
     * A size designed for a 320 px wide screen, scaled to this screen's width.
     */
    public static int parseSize320(int size) {
        // Multiplying before dividing keeps integer precision: 10 on a 1080 px wide screen is
        // 10800 / 320 = 33.
        return size * BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels / 320;
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * A handler on the main thread.
     */
    public static Handler getHandler(Context context) {
        return handler;
    }

    /**
     * The app's database.
     */
    public static synchronized FinalDb getFinalDb() {
        // The method is synchronized, so two threads cannot both create the database handle.
        if (finalDb == null) {
            finalDb = FinalDb.create(BaseApplication.getInstance(), "factory.db");
        }
        return finalDb;
    }

    /**
     * The answer cached for url, or null when none is.
     */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        List<T> list = fdb.findAllByWhere(clazz, "url = ?", url);
        // Only the first match is used. save leaves one row per url.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Caches data as the answer for url, in place of the one before.
     */
    public static void save(FinalDb fdb, Class<? extends DBListBean> clazz, String data, String url) {
        try {
            // clazz needs a public no-argument constructor. If one cannot be made, the error is
            // logged and nothing is cached.
            DBListBean bean = clazz.newInstance();
            bean.setUrl(url);
            bean.setData(data);
            // Milliseconds since the epoch, kept as text.
            bean.setSave_time("" + System.currentTimeMillis());
            // The old row is deleted before saving, so find sees only the newest answer for url.
            fdb.deleteByWhere(clazz, "url = ?", url);
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * The image URL asking for a w x h copy; an empty URL or size leaves it as it is.
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        // When the URL already has a query, & is used: "a.jpg?v=2" at 100 x 50 gives
        // "a.jpg?v=2&w=100&h=50".
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /**
     * Payment SDK set-up: a stand-in, the payment SDK is not in this app.
     */
    public static void registerBeeCloud(Map<String, String> module_data) {
    }

    /**
     * Whether the service of that class is running in this app.
     */
    public static boolean isServiceRunning(String className) {
        ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. className must be the fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * setText that ignores a missing view.
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * setVisibility that ignores a missing view.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setCompoundDrawables(TextView view, int width, int height, int position) {
        ResourceUtils.setCompoundDrawables(view, width, height, position);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    public static void showSoftInput(EditText editText) {
        // The field is focused first so that the keyboard has a view to type into.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
