package com.zenbefen.android.factory;

/**
 * The default live detail screen: ModSpotStyle13DetailFragment, whose player plays the topic's live
 * streams, hosted as the merged detail hosts it.
 */
public class ModSpotDefaultLiveDetailActivity extends ModSpotStyle13MergerDetailActivity {
}
