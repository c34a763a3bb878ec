package com.zenbefen.android.factory;

/**
 * The topic detail of a non-live item: ModSpotStyle13DetailFragment, hosted as the merged detail
 * hosts it.
 */
public class ModSpotStyle13DetailActivity extends ModSpotStyle13MergerDetailActivity {
}
