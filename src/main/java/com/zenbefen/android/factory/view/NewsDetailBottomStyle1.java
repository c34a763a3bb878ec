package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The article page's bottom bar, style 1: the views its layout holds (the favourite button).
 */
public class NewsDetailBottomStyle1 extends LinearLayout {

    /**
     * Adds nothing to LinearLayout; its children come from the layout file.
     */
    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
