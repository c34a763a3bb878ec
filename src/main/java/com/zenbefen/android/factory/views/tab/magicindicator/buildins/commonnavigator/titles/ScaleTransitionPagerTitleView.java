/*
 * Scales and fades a SimplePagerTitleView by its selection, on top of the colour change the parent
 * already makes.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A title drawn at its max scale while selected, and at its normal alpha while not.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private float mMaxScale = 1f;
    private float mNormalAlpha = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
        // Reapplies the current selection so the new scale shows at once, not only on the next
        // change.
        setSelected(isSelected());
    }

    public void setNormalAlpha(float alpha) {
        mNormalAlpha = alpha;
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setScaleX(selected ? mMaxScale : 1f);
        setScaleY(selected ? mMaxScale : 1f);
        // Selected titles are always fully opaque; only unselected ones take mNormalAlpha.
        setAlpha(selected ? 1f : mNormalAlpha);
    }
}
