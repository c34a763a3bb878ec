package com.zenbefen.android.factory.constants;

/**
 * Bundle keys and event actions shared by the modules.
 */
public class Constants {

    /** Int: height in dp of the bottom menu below a module home, 0 when it stands alone. */
    public static final String MENU_HEIGHT = "menu_height";

    /** The data a screen is opened with or gives back; not "extra", which holds the whole bundle. */
    public static final String DATA = "data";
    /**
     * These are keys despite the capitalised names; the stored strings are lower case.
     */
    public static final String Type = "type";
    public static final String Title = "title";
    /** What a screen is asked to do, such as ACTION_EDIT_PRO. */
    public static final String ACTION = "action";
    /**
     * A value to put under ACTION, not a key.
     */
    public static final String ACTION_EDIT_PRO = "action_edit_pro";
    public static final String EDIT = "edit";
    /** Path of the file a screen works on. */
    public static final String FILE = "file";
    /** Int: how many items may be chosen. */
    public static final String MaxCount = "max_count";
    /** Event: reload the lists. */
    public static final String RefreshData = "refresh_data";
    /**
     * Paired keys for the chosen columns' ids and names.
     */
    public static final String selectColumnIds = "select_column_ids";
    public static final String selectColumnNames = "select_column_names";
    /** Events of the column picker: columns chosen, picker closed. */
    public static final String action_choose_column = "action_choose_column";
    /**
     * The close event is separate from action_choose_column, so a listener may need both.
     */
    public static final String action_choose_column_close = "action_choose_column_close";
}
