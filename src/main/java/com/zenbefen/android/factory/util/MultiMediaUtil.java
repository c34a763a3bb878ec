package com.zenbefen.android.factory.util;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Facts about a local media file.
 */
public class MultiMediaUtil {

    /**
     * The picture's {width, height} in pixels; {0, 0} when it cannot be read.
     */
    public static int[] getPicInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are decoded or held.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth and outHeight are -1 when decoding fails, hence the clamp to 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * The file's size in bytes, 0 when there is none.
     */
    public static long getFileSizes(String path) {
        File file = path == null ? null : new File(path);
        // A directory or a missing file gives 0.
        return file != null && file.isFile() ? file.length() : 0;
    }
}
