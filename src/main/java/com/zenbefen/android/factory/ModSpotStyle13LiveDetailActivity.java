/*
 * Live detail screen for this style, reusing the default spot live detail unchanged.
 */
package com.zenbefen.android.factory;

public class ModSpotStyle13LiveDetailActivity extends ModSpotDefaultLiveDetailActivity {
}
