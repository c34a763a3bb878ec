package com.zenbefen.android.factory.variable;

/**
 * App-wide values, set at start by BaseApplication and read by the modules.
 */
public class Variable {

    /** Package of the app's screens, ending in "."; screen and fragment class names are built on it. */
    public static String GENERAL_PACKAGE_NAME;

    /** Token of the signed-in user; empty when nobody is signed in. */
    public static String SETTING_USER_TOKEN = "";
}
