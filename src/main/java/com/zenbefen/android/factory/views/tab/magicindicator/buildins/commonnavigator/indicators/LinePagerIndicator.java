/*
 * Draws one rounded bar at the bottom of the strip, with its ends interpolated between the current
 * title and the next. CommonNavigator hands it the title list and relays pager scrolls.
 * onPageSelected is treated as a scroll with zero offset, so both paths only store a position and
 * a fraction and then redraw, and onDraw reads the titles' bounds on each frame. Setters that
 * change the drawn shape or colour redraw at once; the interpolator setters take effect on the
 * next draw.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line along the bottom under the selected title, as wide as the title or, in MODE_EXACTLY, of
 * a set width centred under it. While the pager scrolls, its start and end move to the next
 * title, each along its own interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line has the width set with setLineWidth. */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private List<View> mTitles = new ArrayList<>();
    /**
     * 0 by default, which gives the title-wide line; MODE_EXACTLY is the only value checked.
     */
    private int mMode;
    /**
     * 3 dp unless changed; CompColumnBarBase sets it to 2 dp.
     */
    private float mLineHeight = Util.toDip(3);
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * Used until setColors is called.
     */
    private int[] mColors = {0xffff0000};
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator;
    }

    /** The line's colour under each title in turn. */
    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titles) {
        // Keeps the list it is given, so titles later added to or removed from it are seen on the
        // next draw.
        mTitles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A selected page is drawn as sitting exactly on it, with no offset toward the next.
        onPageScrolled(position, 0, 0);
    }

    private float start(View title) {
        // In MODE_EXACTLY both ends are centred on the title: a title from 0 to 100 with a line
        // width of 40 gives 30 to 70.
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - mLineWidth) / 2 : title.getLeft();
    }

    private float end(View title) {
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + mLineWidth) / 2 : title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty()) {
            return;
        }
        int last = mTitles.size() - 1;
        View current = mTitles.get(Math.min(mPosition, last));
        // At or past the last page, both indexes clamp to the last title, so the line rests under
        // it instead of reading past the list.
        View next = mTitles.get(Math.min(mPosition + 1, last));
        // Left and right have separate interpolators, so the two ends can move at different
        // speeds. With linear interpolators, titles spanning 0–100 and 100–250 at offset 0.5 give
        // left 50 and right 175.
        float left = start(current) + (start(next) - start(current)) * mStartInterpolator.getInterpolation(mOffset);
        float right = end(current) + (end(next) - end(current)) * mEndInterpolator.getInterpolation(mOffset);
        mRect.set(left, getHeight() - mLineHeight, right, getHeight());
        // Colours cycle by page: with three colours, page 4 uses index 1.
        mPaint.setColor(mColors[Math.min(mPosition, last) % mColors.length]);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
