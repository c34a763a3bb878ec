/*
 * Shows the picture with four frame options. A tap stores the colour and redraws the preview from
 * result(), which always draws the frame on a fresh copy of the untouched source, so frames never
 * stack.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

/**
 * Frame: a white, black or red frame, a twenty-fifth of the shorter side wide, drawn over the
 * picture's edges; "无框" takes it off.
 */
public class BorderActivity extends PhotoToolActivity {

    private ImageView imageView;
    /**
     * Transparent until a frame is chosen; a transparent stroke leaves the pixels unchanged, so
     * confirming at once saves the picture as it was.
     */
    private int frameColor = Color.TRANSPARENT;

    @Override
    protected View createContent() {
        imageView = new ImageView(this);
        imageView.setImageBitmap(source);
        addFrame("白框", Color.WHITE);
        addFrame("黑框", Color.BLACK);
        addFrame("红框", Color.RED);
        addFrame("无框", Color.TRANSPARENT);
        return imageView;
    }

    private void addFrame(String text, final int color) {
        addOption(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameColor = color;
                imageView.setImageBitmap(result());
            }
        });
    }

    @Override
    protected Bitmap result() {
        // A mutable copy, so the source stays unframed and each new choice starts from the clean
        // picture.
        Bitmap framed = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on the rectangle's edge, so half of it falls outside the bitmap;
        // doubling the width keeps the visible part at width. For example, at 1000 by 750 the
        // width is 30, the stroke 60, and 30 pixels show.
        float width = Math.min(source.getWidth(), source.getHeight()) / 25f;
        paint.setStrokeWidth(width * 2);
        new Canvas(framed).drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        return framed;
    }
}
