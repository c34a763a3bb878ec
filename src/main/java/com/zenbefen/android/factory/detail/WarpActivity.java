/*
 * Warps the picture with a 20 by 20 cell mesh. original holds the even grid and warped the moved
 * points, and both the preview and the saved result draw the source through warped. A drag pulls
 * nearby points by the finger's motion since the last event, with a weight that falls to zero at
 * the radius. "复原" copies the grid back to undo every pull.
 */
package com.zenbefen.android.factory.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Warp: dragging on the picture pulls the part under the finger along, fading out over a fifth of
 * the longer side; "复原" undoes it.
 */
public class WarpActivity extends PhotoToolActivity {

    /**
     * 20 cells per side give 21 by 21 points, and so 882 floats in each array as x, y pairs.
     */
    private static final int MESH = 20;

    private final float[] original = new float[(MESH + 1) * (MESH + 1) * 2];
    private final float[] warped = new float[original.length];

    @Override
    protected View createContent() {
        for (int y = 0, i = 0; y <= MESH; y++) {
            for (int x = 0; x <= MESH; x++) {
                // Points are spread evenly over the picture; for example, at 1000 wide, column x =
                // 5 sits at 250.
                original[i++] = source.getWidth() * x / (float) MESH;
                original[i++] = source.getHeight() * y / (float) MESH;
            }
        }
        // The mesh starts unwarped, so the first preview matches the source.
        System.arraycopy(original, 0, warped, 0, original.length);
        final WarpView view = new WarpView(this);
        addOption("复原", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.arraycopy(original, 0, warped, 0, original.length);
                view.invalidate();
            }
        });
        return view;
    }

    /** Moves the mesh points near (x, y) by (dx, dy), less the farther they are. */
    void pull(float x, float y, float dx, float dy) {
        // For example, a 1000 by 800 picture gives a radius of 200; a point 100 away gets weight
        // 0.5 and moves half the finger's step.
        float radius = Math.max(source.getWidth(), source.getHeight()) / 5f;
        for (int i = 0; i < warped.length; i += 2) {
            // Distance is measured from each point's current, warped place, so repeated pulls
            // build on one another.
            float d = (float) Math.hypot(warped[i] - x, warped[i + 1] - y);
            if (d < radius) {
                float weight = 1 - d / radius;
                warped[i] += dx * weight;
                warped[i + 1] += dy * weight;
            }
        }
    }

    @Override
    protected Bitmap result() {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn at the source's size; points pulled outside the bitmap are cut off.
        new Canvas(result).drawBitmapMesh(source, MESH, MESH, warped, 0, null, 0, null);
        return result;
    }

    /** Shows the warped picture fitted in the view and pulls it along the finger. */
    private class WarpView extends View {

        private final Matrix toView = new Matrix();
        private float lastX, lastY;

        WarpView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            fit();
            // The canvas takes the fit, so the mesh can stay in picture pixels, the same space as
            // pull().
            canvas.concat(toView);
            canvas.drawBitmapMesh(source, MESH, MESH, warped, 0, null, 0, null);
        }

        /** Fits the picture in the view, centred. */
        private void fit() {
            float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            toView.setScale(scale, scale);
            toView.postTranslate((getWidth() - source.getWidth() * scale) / 2, (getHeight() - source.getHeight() * scale) / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            fit();
            Matrix toImage = new Matrix();
            toView.invert(toImage);
            float[] pt = {event.getX(), event.getY()};
            toImage.mapPoints(pt);
            // A down only records the point; each later event pulls by the distance moved since
            // the last one.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                pull(lastX, lastY, pt[0] - lastX, pt[1] - lastY);
                invalidate();
            }
            lastX = pt[0];
            lastY = pt[1];
            return true;
        }
    }
}
