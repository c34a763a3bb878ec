/*
 * Static helpers for the mall screens. They open a target behind a login gate, load an ImageData
 * into an ImageView with a placeholder fallback, and forward GET and POST results from
 * DataRequestUtil to a GoldMallListener. They also treat zero-like strings as empty, convert
 * units, pad numbers to two digits and size a two-column GridView to its content. The methods
 * share no state; the login gate reads the global Variable.SETTING_USER_TOKEN.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1HomeGridAdapter;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ModGoldMallUtil {


    /**
     * Opens the target built by Go2Util.join(sign, gotoway, null) with bundle. Without a user
     * token it waits one second, asks LoginUtil to log in, and opens the target only on login
     * success.
     */
    public static void onSubmitAction(final Context context, final String sign, final String gotoway, final Bundle bundle) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {  //未登录
            // The no-argument Handler binds to the calling thread's Looper, so this branch must
            // run on a thread that has one, such as the main thread.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil loginUtil = LoginUtil.getInstance(context);
                    loginUtil.goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Go2Util.goTo(context, Go2Util.join(sign, gotoway, null), "", "", bundle);
                        }
                    });
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            Go2Util.goTo(context, Go2Util.join(sign, gotoway, null), "", "", bundle);
        }
    }


    /**
     * A default_pic of 0 means no placeholder was given, and ImageLoaderUtil.loading_50 is used
     * instead.
     */
    public static void loadImage(Context mContext, ImageData imagesData, ImageView imageView, int width, int height, int default_pic) {
        if (default_pic == 0)
            default_pic = ImageLoaderUtil.loading_50;
        // For an activity that is finishing or destroyed only the placeholder is set and no load
        // is started.
        if (imagesData == null || isActivityGone(mContext)) {
            ThemeUtil.setImageResource(mContext, imageView, default_pic);
            return;
        }
        // An image with no URL gets only the placeholder, the same as a null ImageData.
        if (TextUtils.isEmpty(imagesData.getUrl())) {
            ThemeUtil.setImageResource(mContext, imageView, default_pic);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "" : imagesData.getUrl());
        int pic_w = 0;
        if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
            pic_w = imagesData.getWidth();
        }
        int pic_h = 0;
        if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
            pic_h = imagesData.getHeight();
        }
        map.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
        // Sizes travel as "w,h" strings, e.g. a 640 by 360 source shown at 300 by 170 gives
        // "640,360" and "300,170".
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w + "," + pic_h);
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        ImageLoaderUtil.loadingImg(mContext, imageView, map, null);
    }

    @SuppressLint("NewApi")
    private static boolean isActivityGone(Context mContext) {
        boolean finish = false;
        if (mContext instanceof Activity) {
            if (Build.VERSION.SDK_INT < 17) {
                finish = ((Activity) mContext).isFinishing();
            } else {
                finish = ((Activity) mContext).isDestroyed();
            }
        }
        return finish;
    }

    /**
     * The callback for both requests: success receives the raw response string, and error receives
     * no details.
     */
    public interface GoldMallListener {
        void success(String response);

        void error();
    }


    /**
     * Neither callback runs when the listener is null, and the error text from DataRequestUtil is
     * dropped.
     */
    public static void getDataFromNet(Context mContext, String url, final GoldMallListener mGoldMallListener) {
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mGoldMallListener != null) {
                    mGoldMallListener.success(response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mGoldMallListener != null) {
                    mGoldMallListener.error();
                }
            }
        });
    }

    /**
     * Works the same way as getDataFromNet, except that map is passed to DataRequestUtil.post.
     */
    public static void postDataNet(Context mContext, String url, HashMap<String, Object> map, final GoldMallListener mGoldMallListener) {
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mGoldMallListener != null) {
                    mGoldMallListener.success(response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mGoldMallListener != null) {
                    mGoldMallListener.error();
                }
            }
        }, map);
    }


    /**
     * Treats null, "", "null" in any case, "0", "0.0", "0.00" and "[]" as empty, so a zero amount
     * counts as no data; "0.000" or " 0" do not.
     */
    public static boolean isEmpty(String data) {
        if (TextUtils.isEmpty(data) || data.equalsIgnoreCase("null") || data.equals("0") || data.equals("0.0") || data.equals("0.00")|| data.equals("[]")) {
            return true;
        }
        return false;
    }


    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5, which truncates to
     * 28; a non-positive input gives 0 without touching context.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale;
        if (dpValue <= 0) {
            return 0;
        } else {
            scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }

    /**
     * Unlike dp2px, this returns the unrounded float, scaled by the font scale through
     * scaledDensity.
     */
    public static float sp2px(Context context, float spValue) {
        float scale;
        if (spValue <= 0) {
            return 0;
        } else {
            scale = context.getResources().getDisplayMetrics().scaledDensity;
            return spValue * scale;
        }
    }

    /**
     * Pads values below 10 to two digits, e.g. 7 gives "07" and 12 stays "12".
     */
    public static String formatNum(int time) {
        if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }

    /**
     * Keeps two digits: values over 99 are divided by 10 and truncated, e.g. 456 gives "45"; 0 to
     * 9 get a leading zero, e.g. 5 gives "05"; 10 to 99 stay as they are.
     */
    public static String formatMillisecond(int millisecond) {
        String  retMillisecondStr = "";
        if (millisecond > 99) {
            retMillisecondStr = String.valueOf(millisecond /10);
        } else if (millisecond <= 9) {
            retMillisecondStr = "0" + millisecond ;
        } else {
            retMillisecondStr = String.valueOf(millisecond);
        }
        return retMillisecondStr;

    }

    /**
     * Rows are the item count halved and rounded up, e.g. 5 items give 3 rows. The views at
     * positions 0 to rows-1 are measured as sample row heights, and each adds a gap of
     * Util.toDip(18.0f). With more than one row, Util.toDip(17.0f) is taken off the total.
     */
    public static void setGridViewHeight(ModGoldMallStyle1HomeGridAdapter adapter, GridView gridView) {
        if (adapter != null) {
            int count = adapter.getCount();
            int remainder = count % 2;
            int rows = count / 2;
            if (remainder == 1) {
                rows = rows + 1;
            }
            int height = 0;
            for (int i = 0; i < rows; i++) {
                View item = adapter.getView(i, null, gridView);
                // A measure spec of 0 is UNSPECIFIED, so each view reports its natural height
                // without a parent constraint.
                item.measure(0, 0);
                height += (item.getMeasuredHeight() + Util.toDip(18.0f));
            }
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (rows == 1) {
                layoutParams.height = height;
            } else {
                layoutParams.height = (height - Util.toDip(17.0f));
            }
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 序列化
     */
    private class SerializableMap implements Serializable {

        /**
         * The wrapped map; it stays null until setMap is called.
         */
        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }

    }

}
