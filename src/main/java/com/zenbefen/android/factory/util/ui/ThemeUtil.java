package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

public class ThemeUtil {

    /**
     * The context is not used; the resource goes straight to the view.
     */
    public static void setImageResource(Context context, ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Shows a raw GIF resource; the view shows its first frame.
     */
    public static void setGifResource(Context context, ImageView imageView, int rawResId) {
        // BitmapFactory decodes one still image, so only the GIF's first frame shows and it does
        // not animate.
        imageView.setImageBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(rawResId)));
    }

    /**
     * A solid background of that colour with corners of radiusDp.
     */
    public static void setSolideBg(TextView view, int color, int radiusDp) {
        // Util.toDip turns radiusDp into the px radius that ShapeUtil expects.
        view.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(radiusDp), color));
    }
}
