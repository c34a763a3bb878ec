package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws marks, texts and lines onto a copy of a picture, placed by their padding (px) from one of
 * its corners.
 */
public class WaterMarkUtil {

    /** The picture stretched to w x h px. */
    public static Bitmap scaleWithWH(Bitmap src, double w, double h) {
        // The aspect ratio is not kept, and fractions are dropped: 99.9 gives 99. true turns on
        // filtering while scaling.
        return Bitmap.createScaledBitmap(src, (int) w, (int) h, true);
    }

    public static Bitmap createWaterMarkLeftTop(Bitmap src, Bitmap mark, int paddingLeft, int paddingTop) {
        return drawMark(src, mark, paddingLeft, paddingTop);
    }

    public static Bitmap createWaterMarkLeftBottom(Bitmap src, Bitmap mark, int paddingLeft, int paddingBottom) {
        // top = src height − mark height − padding: a 100 px mark 20 px from the bottom of a 1000
        // px picture starts at 880.
        return drawMark(src, mark, paddingLeft, src.getHeight() - mark.getHeight() - paddingBottom);
    }

    public static Bitmap createWaterMarkRightBottom(Bitmap src, Bitmap mark, int paddingRight, int paddingBottom) {
        // x is worked out the same way from the right edge.
        return drawMark(src, mark, src.getWidth() - mark.getWidth() - paddingRight,
                src.getHeight() - mark.getHeight() - paddingBottom);
    }

    /** The text with the top left of its bounds at the padding. */
    public static Bitmap drawTextToLeftTop(Bitmap src, String text, int size, int color, int paddingLeft, int paddingTop) {
        Paint paint = textPaint(size, color);
        Rect bounds = getTextRect(text, size);
        // bounds.top is negative, since glyphs rise above the baseline. Subtracting it lowers the
        // baseline until the text's top sits at paddingTop.
        return drawText(src, text, paint, paddingLeft, paddingTop - bounds.top);
    }

    /** The text with the bottom right of its bounds at the padding. */
    public static Bitmap drawTextToRightBottom(Bitmap src, String text, int size, int color, int paddingRight, int paddingBottom) {
        Paint paint = textPaint(size, color);
        Rect bounds = getTextRect(text, size);
        return drawText(src, text, paint, src.getWidth() - bounds.width() - paddingRight,
                src.getHeight() - paddingBottom - bounds.bottom);
    }

    /** The bounds of the text drawn at this size (px). */
    public static Rect getTextRect(String text, int size) {
        Rect bounds = new Rect();
        // A null text is measured as "", which gives an empty rect.
        String s = text == null ? "" : text;
        // Colour does not change the bounds, so 0 is passed.
        textPaint(size, 0).getTextBounds(s, 0, s.length(), bounds);
        return bounds;
    }

    /** A vertical line of this width and length, its top left at the padding. */
    public static Bitmap drawLineToLeftTop(Bitmap src, int color, int lineWidth, int lineLength, int paddingLeft, int paddingTop) {
        // Every method draws on a new mutable ARGB_8888 copy, even for an immutable source, and
        // leaves src as it is. Chained calls copy each time.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(color);
        // A filled rect: lineWidth across and lineLength down.
        new Canvas(result).drawRect(paddingLeft, paddingTop, paddingLeft + lineWidth, paddingTop + lineLength, paint);
        return result;
    }

    private static Paint textPaint(int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        return paint;
    }

    private static Bitmap drawText(Bitmap src, String text, Paint paint, float x, float y) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        // A null text still returns the copy, unmarked.
        if (text != null) {
            new Canvas(result).drawText(text, x, y, paint);
        }
        return result;
    }

    private static Bitmap drawMark(Bitmap src, Bitmap mark, float left, float top) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(mark, left, top, null);
        return result;
    }
}
