/*
 * Lets the finger draw onto a mutable copy of the picture, shown fitted in a custom view. Each
 * touch point is mapped from view to picture coordinates, so strokes land in picture pixels
 * whatever the screen size. The colour buttons change only a shared field used by later strokes.
 * "清除" swaps in a fresh copy of the source. result() returns that drawing as it stands.
 */
package com.zenbefen.android.factory.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draw: the finger draws lines on the picture in the chosen colour; "清除" wipes them.
 */
public class TuYaActivity extends PhotoToolActivity {

    private Bitmap drawing;
    private int color = Color.RED;

    @Override
    protected View createContent() {
        // A mutable copy, so strokes never touch source and clearing can copy it again.
        drawing = source.copy(Bitmap.Config.ARGB_8888, true);
        final DrawView view = new DrawView(this);
        addColor("红", Color.RED);
        addColor("黄", Color.YELLOW);
        addColor("白", Color.WHITE);
        addOption("清除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawing = source.copy(Bitmap.Config.ARGB_8888, true);
                view.invalidate();
            }
        });
        return view;
    }

    private void addColor(String text, final int color) {
        addOption(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Affects later strokes only; lines already drawn keep their colour.
                TuYaActivity.this.color = color;
            }
        });
    }

    @Override
    protected Bitmap result() {
        // Returns the live drawing, not a copy, so the saved file holds every stroke made so far.
        return drawing;
    }

    /** Shows the drawing fitted in the view and draws the finger's path onto it. */
    private class DrawView extends View {

        private final Matrix toView = new Matrix();
        private final Path path = new Path();

        DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            fit();
            canvas.drawBitmap(drawing, toView, null);
        }

        /** Fits the picture in the view, centred. */
        private void fit() {
            // The smaller ratio fits the whole picture. For example, a 1080 by 1920 view and a
            // 2000 by 1500 picture give a scale of 0.54, a drawn size of 1080 by 810 and a top
            // offset of (1920 − 810) / 2 = 555.
            float scale = Math.min((float) getWidth() / drawing.getWidth(), (float) getHeight() / drawing.getHeight());
            toView.setScale(scale, scale);
            toView.postTranslate((getWidth() - drawing.getWidth() * scale) / 2, (getHeight() - drawing.getHeight() * scale) / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The fit is worked out again on each touch, so the mapping still holds after the view
            // changes size.
            fit();
            Matrix toImage = new Matrix();
            // The inverse of the view mapping takes the touch point back into picture pixels.
            toView.invert(toImage);
            float[] pt = {event.getX(), event.getY()};
            toImage.mapPoints(pt);
            // A down only starts the path; every later event, the up included, draws the segment
            // from the last point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.reset();
                path.moveTo(pt[0], pt[1]);
            } else {
                path.lineTo(pt[0], pt[1]);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The width is a fortieth of the longer side in picture pixels; for example, 2000
                // pixels give 50, so on screen the line looks as thick whatever the fit.
                paint.setStrokeWidth(Math.max(drawing.getWidth(), drawing.getHeight()) / 40f);
                new Canvas(drawing).drawPath(path, paint);
                // The path restarts at the current point, so each segment is drawn once and
                // earlier ones are not painted again.
                path.reset();
                path.moveTo(pt[0], pt[1]);
                invalidate();
            }
            return true;
        }
    }
}
