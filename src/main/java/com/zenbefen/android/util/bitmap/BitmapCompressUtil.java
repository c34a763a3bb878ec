package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenbefen.android.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressUtil {

    /** Largest side of a reduced picture, in px. */
    private static final int MAX_SIDE = 800;

    /**
     * The picture at path reduced by a power of two until no side exceeds 800 px; null when it is
     * no picture.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // 3000 x 2000 goes 1500 at 2, then 750 at 4, so sample is 4. For a file that is no picture
        // the sizes stay -1, the loop ends at 1 and the decode below gives null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // Powers of two are the steps the decoder reduces by exactly.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the reduced picture at src to dst as JPEG of that quality; dst, or src when it could
     * not be written.
     */
    public static String compressImage(String src, String dst, int quality) {
        Bitmap bitmap = getSmallBitmap(src);
        if (bitmap == null) {
            return src;
        }
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                // Closed in finally so the file is released even when writing fails.
                out.close();
            }
            return dst;
        } catch (IOException e) {
            LogUtil.e(dst + ": " + e);
            return src;
        }
    }
}
