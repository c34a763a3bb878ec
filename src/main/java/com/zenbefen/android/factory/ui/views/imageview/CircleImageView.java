package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image cut to a circle.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        // It sets nothing itself and relies on the parent's default type, TYPE_CIRCLE.
        super(context, attrs);
    }
}
