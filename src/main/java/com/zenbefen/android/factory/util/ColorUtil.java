package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * The colour of "#rrggbb" or "#aarrggbb".
     */
    public static int getColor(String color) {
        // An unknown or malformed colour throws IllegalArgumentException here.
        return Color.parseColor(color);
    }
}
