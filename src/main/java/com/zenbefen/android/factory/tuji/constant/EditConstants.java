/*
 * Collects shared string keys, broadcast actions and draft status codes for the editing screens.
 * The two token query strings are built once when the class loads, so they keep the token values
 * Variable held at that moment and not later ones.
 */
package com.zenbefen.android.factory.tuji.constant;

import com.zenbefen.android.factory.variable.Variable;

public class EditConstants {
    public static final String Shenghe_url = "";

    //广播 action
    public static final String ACTION_SETTING_TUJI = "ACTION_SETTING_TUJI";

    //广播 action
    public static final String ACTION_SETTING_DRAFT = "ACTION_SETTING_DRAFT";

    //广播 action
    public static final String ACTION_SETTING_VIDEOS = "ACTION_SETTING_VIDEOS";

    /**
     * Each key's value is its own name, so renaming the constant leaves the stored key unchanged
     * but editing the string does not.
     */
    public static final String SETTING_COLUMN_IDS = "SETTING_COLUMN_IDS";

    public static final String SETTING_COLUMN_NAMES = "SETTING_COLUMN_NAMES";

    public static final String SETTING_ABSTRACT = "SETTING_ABSTRACT";

    //token
    public static final String token = "&access_token=" + Variable.SETTING_USER_TOKEN + "&device_token=" + Variable.DEVICE_TOKEN;

    //token
    public static final String token_02 = "access_token=" + Variable.SETTING_USER_TOKEN + "&device_token=" + Variable.DEVICE_TOKEN;

    //稿件状态
    public static final int STATUS_UN_EXANMINE = -1;
    /**
     * Together with -1 above, the four draft status codes are distinct ints from -1 to 2.
     */
    public static final int STATUS_PUBLISH = 1;
    public static final int STATUS_EXANMINED = 0;
    public static final int STATUS_UN_PUBLISH = 2;

    public static final String Set_Max_Auditor = "Set_Max_Auditor";
    public static final String Add_Auditor = "Add_Auditor";
    public static final String Remove_Auditor = "Remove_Auditor";
    public static final String Selected_GroupIds = "Selected_GroupIds";
    public static final String Selected_Groups = "Selected_Groups";

    public static final String DRAFT_SELECT_AUDITOR = "DRAFT_SELECT_AUDITOR";

}
