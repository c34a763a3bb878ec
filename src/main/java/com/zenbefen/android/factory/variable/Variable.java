package com.zenbefen.android.factory.variable;

import android.content.Intent;

/**
 * App-wide values, set at start by BaseApplication (and the signed-in user by LoginUtil) and read by
 * the modules.
 */
public class Variable {

    /** Package of the app's screens, ending in "."; screen and fragment class names are built on it. */
    public static String GENERAL_PACKAGE_NAME;

    /** Screen size in px and its density. */
    public static int WIDTH;
    /**
     * HEIGHT and DESITY have no default and read 0 until they are set at start.
     */
    public static int HEIGHT;
    public static float DESITY;

    /** Token of the signed-in user; empty when nobody is signed in. */
    public static String SETTING_USER_TOKEN = "";
    /**
     * These start empty, like the token, until a user signs in.
     */
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    /** The signed-in user's points balance, as shown. */
    public static String GOLD_OR_JIFEN = "";
    public static String DEVICE_TOKEN = "";

    /** Dirs ending in "/": edited pictures, and files made for upload. */
    public static String IMAGE_EDIT;
    public static String FILE_PATH;

    /** The device's place, sent with new content; empty when unknown. */
    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_PROVINCE_NAME = "";

    public static boolean IS_DEBUG;
    /** Base of shared links, ending in "/"; empty when none is configured. */
    public static String SHARE_Default_Link = "";
    /** Ms a tabbed home waits for its pager before it switches to the asked tab. */
    public static long DYNAMIC_TAB_DELAY = 300;
    /** When the subscriptions last changed; lists older than this reload. */
    public static long Mix12SubscribeRefreshTime;

    /** Screen capture: the request code, and the permission the user gave. */
    public static int REQUEST_MEDIA_PROJECTION = 1001;
    /**
     * These are null and 0 until a capture result is stored here; REQUEST_MEDIA_PROJECTION is the
     * code that result comes back under.
     */
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
}
