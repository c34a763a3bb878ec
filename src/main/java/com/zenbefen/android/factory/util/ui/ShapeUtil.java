package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {

    /**
     * A solid rectangle of that colour with corners of radius px.
     */
    public static Drawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in px; a dp value must be converted first, as setSolideBg does.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
