package com.zenbefen.android.factory.utils;

import android.text.Html;

public class ShareUtils {

    /**
     * The text to share for a brief: its plain text, without markup.
     */
    public static String getShareContent(String brief) {
        // A null brief gives an empty string; tags are dropped and surrounding whitespace is
        // trimmed.
        return brief == null ? "" : Html.fromHtml(brief).toString().trim();
    }
}
