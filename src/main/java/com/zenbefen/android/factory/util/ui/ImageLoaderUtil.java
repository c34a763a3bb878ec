/*
 * Each load tags the view with its URL and shows the placeholder. It then decodes on a pool thread
 * and posts the bitmap back to the main thread, where the tag check drops stale results. decode
 * chooses the source from the URL's form: http or https over HttpURLConnection, any other scheme
 * through the content resolver, and anything else as a file path. Nothing is cached, so every call
 * fetches and decodes again.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image at a URL, a content/file URI or a file path into a view, off the main thread.
 * The view shows the placeholder until then; a view that was given another URL meanwhile keeps
 * that one.
 */
public class ImageLoaderUtil {

    /** Placeholders for small and large pictures. */
    public static int loading_50 = R.drawable.default_logo_50;
    /**
     * Both placeholders point to the same drawable. They are static and not final, so they can be
     * reassigned; SpotUtil.loadImage falls back to loading_400.
     */
    public static int loading_400 = R.drawable.default_logo_50;

    /** Keys of the map that setImageLoadMap builds. */
    public static final String IMAGE_URL = "image_url";
    public static final String PLEASE_HOLDER = "please_holder";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String WIDTH_HEIGHT = "width_height";

    /**
     * At most three decodes run at once; further loads wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, 0, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        loadingImg(context, url, imageView, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        loadingImg(context, file.getAbsolutePath(), imageView, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, 0, width, height);
    }

    /**
     * Loads the map's IMAGE_URL with its PLEASE_HOLDER (see setImageLoadMap); no caller passes a
     * listener.
     */
    public static void loadingImg(Context context, ImageView imageView, HashMap<String, Object> map, Object listener) {
        Object placeholder = map.get(PLEASE_HOLDER);
        // A missing or non-Integer placeholder becomes 0, which clears the view instead of showing
        // a placeholder.
        loadingImg(context, (String) map.get(IMAGE_URL), imageView, placeholder instanceof Integer ? (Integer) placeholder : 0, 0, 0);
    }

    public static HashMap<String, Object> setImageLoadMap(String url, int placeholder, int width, int height, int picWidth,
                                                          int picHeight) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(IMAGE_URL, url);
        map.put(PLEASE_HOLDER, placeholder);
        // Sizes are stored as text, so 200 and 100 become "200,100". The map overload of
        // loadingImg reads only the URL and the placeholder.
        map.put(WIDTH_HEIGHT, width + "," + height);
        map.put(ORIGINAL_WIDTH_HEIGHT, picWidth + "," + picHeight);
        return map;
    }

    public static void loadingImg(Context context, final String url, final ImageView imageView, int placeholder,
                                  int width, int height) {
        // The tag is set before any work is queued, so a later call on the same view replaces it
        // and the earlier result is dropped at the check below.
        imageView.setTag(url);
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        } else {
            // With placeholder 0 the old picture is cleared, so a reused view never keeps showing
            // a previous image.
            imageView.setImageDrawable(null);
        }
        // An empty or null URL stops after the placeholder step and queues no task.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = imageView.getContext().getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(appContext, url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap leaves the placeholder in place. A different tag means the
                        // view was given another URL meanwhile, for example when a list row is
                        // reused.
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(Context context, String url) {
        try {
            // http and https are tested first because those URLs also contain "://" and would
            // otherwise go to the content resolver.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting may take up to 10 s and reading up to 15 s before the request fails.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                try {
                    return BitmapFactory.decodeStream(connection.getInputStream());
                } finally {
                    // The connection is closed even when decoding throws.
                    connection.disconnect();
                }
            }
            if (url.contains("://")) {
                InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            // No scheme means a plain file path; decodeFile returns null for a file that cannot be
            // read.
            return BitmapFactory.decodeFile(url);
        } catch (Exception e) {
            // Any failure is logged with its URL and yields null, which leaves the placeholder
            // showing.
            LogUtil.e(url + ": " + e);
            return null;
        }
    }
}
