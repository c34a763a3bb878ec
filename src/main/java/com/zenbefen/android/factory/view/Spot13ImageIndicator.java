package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The line under the selected tab of the spot home, raised yOffset px above the bottom.
 */
public class Spot13ImageIndicator extends LinePagerIndicator {

    /**
     * In px; 0 draws the line where LinePagerIndicator puts it.
     */
    private float yOffset;

    public Spot13ImageIndicator(Context context) {
        super(context);
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifting the canvas up before the parent draws lifts the whole line; a negative offset
        // would lower it.
        canvas.translate(0, -yOffset);
        super.onDraw(canvas);
    }
}
