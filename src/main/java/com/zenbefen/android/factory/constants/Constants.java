package com.zenbefen.android.factory.constants;

/**
 * Bundle keys shared by the modules.
 */
public class Constants {

    /** Int: height in dp of the bottom menu below a module home, 0 when it stands alone. */
    public static final String MENU_HEIGHT = "menu_height";
}
