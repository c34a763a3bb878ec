package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class ViewBackGroundUtil {

    /**
     * A rectangle with corners of radius px, filled with color and edged strokeWidth px wide in
     * strokeColor.
     */
    public static Drawable myCustomShape(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius applies to all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        // Each call builds a new drawable, so views do not share its state.
        return drawable;
    }
}
