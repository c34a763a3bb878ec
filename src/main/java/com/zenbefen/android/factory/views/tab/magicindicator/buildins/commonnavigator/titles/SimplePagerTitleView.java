/*
 * A centred, single-line, ellipsized TextView whose colour follows its selected state.
 * CommonNavigator sets that state on every title each time a page is chosen.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A one-line title in its normal colour, or its selected colour while its page is chosen.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int mNormalColor = 0xff666666;
    private int mSelectedColor = 0xff333333;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        // Starts in the normal colour, since a new view is not selected.
        setTextColor(mNormalColor);
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
        // Reapplies the current state so a colour change shows at once, whether or not the title
        // is selected.
        setSelected(isSelected());
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Every selection change sets the text colour, which is what the colour setters above rely
        // on.
        setTextColor(selected ? mSelectedColor : mNormalColor);
    }
}
