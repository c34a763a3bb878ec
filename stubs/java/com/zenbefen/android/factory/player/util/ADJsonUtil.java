package com.zenbefen.android.factory.player.util;

/**
 * Stands in for the video player library's ad parser. The stand-in player plays no ads, so there is
 * no ad data: the item plays at once.
 */
public class ADJsonUtil {

    public static Object parseAdData(String response) {
        return null;
    }
}
