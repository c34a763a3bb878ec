/*
 * Holds string keys whose values match the lowercase field text, plus
 * ModHarvestStyle5SubscribeList, whose value repeats its own field name exactly.
 */
package com.zenbefen.android.factory.constants;

public class Harvest5Constants {
    public static final String TYPE_ID = "type_id";
    public static final String SORT_ID = "sort_id";
    public static final String SITE_ID = "site_id";
    public static final String COLUMN_ID = "column_id";
    public static final String IS_SUBSCRIBE = "is_subscribe";

    public static final String ModHarvestStyle5SubscribeList = "ModHarvestStyle5SubscribeList";
}
