package com.zenbefen.android.factory.view;

import android.content.Context;

/**
 * The line under the selected tab of the information tabs, raised yOffset px above the bottom, as on
 * the spot home.
 */
public class InformationStyle5ImageIndicator extends Spot13ImageIndicator {

    /**
     * Draws exactly as Spot13ImageIndicator; its lift comes from setYOffset.
     */
    public InformationStyle5ImageIndicator(Context context) {
        super(context);
    }
}
