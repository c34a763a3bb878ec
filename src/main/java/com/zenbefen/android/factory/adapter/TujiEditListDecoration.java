/*
 * Draws a 40 dp band above each RecyclerView row whose view tag is a TujiEditGroupBean with a
 * non-empty tag; the band holds a background rectangle, a small circle and the bean's title.
 * getItemOffsets reserves the space by pushing such rows down, and onDrawOver paints the band into
 * that gap. The row's tag must therefore be set when the row is bound, before layout, for either
 * step to see it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.TujiEditGroupBean;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.util.Util;

public class TujiEditListDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint;
    private final Paint textPaint;
    private final Paint circle;
    private Context context;
    private int height;
    private int circle_left;
    private int textLeft;
    private TujiEditGroupBean groupBean;

    public TujiEditListDecoration(Context context) {
        this.context = context;

        // Band height in pixels, used both for the reserved offset and to place the band above
        // each row's top.
        height = Util.dip2px(40);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStrokeWidth(Util.dip2px(1));
        backgroundPaint.setColor(context.getResources().getColor(R.color.tuji_divider_bg));

        circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(context.getResources().getColor(R.color.tuji_list_item_left_circle));
        // 时间分割标记的小圈距左侧距离
        circle_left = Util.dip2px(10);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.app_text_hint));
        textPaint.setTextSize(Util.dip2px(14));
        // 时间分割线文字距左侧距离
        textLeft = Util.dip2px(14);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        groupBean = (TujiEditGroupBean) view.getTag();
        // Only the top offset is set; rows without a tagged group bean get no extra space.
        outRect.set(0, groupBean != null && !TextUtils.isEmpty(groupBean.getTag()) ? height : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int childCount = parent.getChildCount();
        if (childCount > 0) {
            final int left = parent.getLeft();
            final int right = parent.getRight();
            View child;
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                final int top = child.getTop();
                TujiEditGroupBean groupBean = (TujiEditGroupBean) child.getTag();
                // A row with no group bean ends the whole pass, so rows after it in child order
                // get no band in this frame.
                if (groupBean == null) return;
                String tag = groupBean.getTag();
                String title = groupBean.getTitle();
                if (!TextUtils.isEmpty(tag)) {
                    // The band fills the gap reserved by getItemOffsets, from top - height down to
                    // the row's top, across the parent's left-to-right span.
                    drawDivider(c, left, top - height, right, top, title);
                }
            }
        }
    }

    public void drawDivider(Canvas c, int l, int t, int r, int b, String str) {
        c.drawRect(l, t, r, b, backgroundPaint);
        // The circle is centred 12 dp (circle_left + 2 dp) right of l and halfway down the band,
        // with a 4 dp radius. The text starts at 28 dp (10 + 4 + 14) without adding l, with its
        // baseline 25 dp below the band's top.
        c.drawCircle(circle_left + l + Util.dip2px(2), height / 2 + t, Util.dip2px(4), circle);
        c.drawText(str, circle_left + 0 + Util.dip2px(4) + textLeft, Util.dip2px(25) + t, textPaint);
    }
}
