/*
 * Reads strings and colors from resources and adjusts views without failing on a missing one. The
 * one-argument getters go through BaseApplication.getInstance(), so they can be called where no
 * context is at hand.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;

public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return BaseApplication.getInstance().getResources().getColor(resId);
    }

    /**
     * setVisibility that ignores a missing view.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sizes the view's compound drawable at position (0 left, 1 top, 2 right, 3 bottom) to
     * width x height px.
     */
    public static void setCompoundDrawables(TextView view, int width, int height, int position) {
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables[position] != null) {
            drawables[position].setBounds(0, 0, width, height);
            // setBounds alone does not resize what is shown; handing all four drawables back makes
            // the view take the new size. A null drawable at position changes nothing, and a
            // position outside 0..3 throws.
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
