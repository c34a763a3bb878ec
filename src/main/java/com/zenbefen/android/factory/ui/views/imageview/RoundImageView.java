/*
 * Rebuilds a clip path on every draw from the view's current size and the chosen type, then lets
 * ImageView draw inside that clip. Any type other than TYPE_ROUND gives a circle.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;

/**
 * An image cut to a circle (TYPE_CIRCLE, the default) or to a rectangle with rounded corners
 * (TYPE_ROUND) of the border radius in dp.
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mType = TYPE_CIRCLE;
    /**
     * Used only when the type is TYPE_ROUND.
     */
    private int mBorderRadius = 10;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The corner radius of TYPE_ROUND, in dp. */
    public void setBorderRadius(int borderRadius) {
        mBorderRadius = borderRadius;
        invalidate();
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is cleared and rebuilt on each draw, so a change of size, type or radius shows
        // on the next frame.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        if (mType == TYPE_ROUND) {
            // mBorderRadius goes through Util.toDip before it is used as the corner radius of the
            // path.
            float radius = Util.toDip(mBorderRadius);
            mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        } else {
            // Uses half the shorter side as the radius: a 200x100 view gets radius 50 centred at
            // (100, 50), and the left and right ends are cut away.
            mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // Saving and restoring the canvas keeps the clip from applying to anything drawn after
        // this view.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
