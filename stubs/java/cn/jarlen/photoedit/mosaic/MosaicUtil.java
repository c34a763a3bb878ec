package cn.jarlen.photoedit.mosaic;

import android.graphics.Bitmap;

/**
 * Stands in for the photo-edit library's mosaic helper (not served by any registry).
 */
public class MosaicUtil {

    /** How a stroke on DrawMosaicView acts: a dragged rectangle of mosaic, a mosaic brush, or an eraser. */
    public enum MosaicType {
        RECTANGLE, MOSAIC, ERASER
    }

    /**
     * A pixelated copy: blocks of about a fortieth of the longer side, at least 4 pixels.
     */
    public static Bitmap getMosaic(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int block = Math.max(4, Math.max(w, h) / 40);
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / block), Math.max(1, h / block), false);
        return Bitmap.createScaledBitmap(small, w, h, false);
    }
}
