/*
 * Adds three string page names, each ending in 1, to the constants inherited from
 * ModMixMediaBaseApi.
 */
package com.zenbefen.android.factory.constants;

public class ModMixMediaStyle11Api extends ModMixMediaBaseApi {
    //视频详情
    public static final String MIX_VOD_DETAIL = "ModMixMediaStyle11ColumnDetail1";
    //视频详情（大）
    public static final String MIX_VOD_PLAYER = "ModMixMediaStyle11VodDetail1";
    //直播详情
    public static final String MIX_LIVE_DETAIL = "ModMixMediaStyle11LiveDetail1";

}
