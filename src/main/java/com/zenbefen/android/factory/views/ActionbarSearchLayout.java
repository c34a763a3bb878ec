/*
 * Builds its one child in code: a white single-line hint in a translucent rounded box.
 * setModuleData fills in the hint and the link, which callers read back with getLink and
 * getParamBundle when they open search.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The search box of a module's action bar: its hint (attrs/searchHint) in a rounded box. A tap
 * goes to the screen its link names (attrs/searchLink).
 */
public class ActionbarSearchLayout extends LinearLayout {

    private final TextView hintView;
    /**
     * Empty until setModuleData runs, and it stays empty when the module data has no
     * attrs/searchLink.
     */
    private String link = "";

    public ActionbarSearchLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        hintView = new TextView(context);
        hintView.setTextSize(14);
        hintView.setTextColor(Color.WHITE);
        hintView.setSingleLine(true);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setPadding(Util.toDip(14), 0, Util.toDip(14), 0);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0x33ffffff);
        box.setCornerRadius(Util.toDip(15));
        hintView.setBackground(box);
        // The minimum width keeps a short hint from shrinking the box, and the height is fixed at
        // 30 through Util.toDip.
        hintView.setMinWidth(Util.toDip(160));
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, Util.toDip(30)));
    }

    public void setModuleData(Map<String, String> module_data) {
        link = ConfigureUtils.getMultiValue(module_data, "attrs/searchLink", "");
        // Falls back to the app's default search hint string when attrs/searchHint is absent.
        hintView.setText(ConfigureUtils.getMultiValue(module_data, "attrs/searchHint",
                getContext().getString(R.string.information5_search_hint)));
    }

    public String getLink() {
        return link;
    }

    /** The extras the search screen gets: none beyond its link. */
    public Bundle getParamBundle() {
        // A new empty Bundle on each call.
        return new Bundle();
    }
}
