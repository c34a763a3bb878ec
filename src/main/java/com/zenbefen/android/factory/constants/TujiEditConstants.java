/*
 * Holds string keys whose values are identical to their field names, so a value found at runtime
 * can be traced to its constant by text search. None depends on another; blank lines only group
 * related names.
 */
package com.zenbefen.android.factory.constants;

public class TujiEditConstants {
    public static final String TUJI_ACTION_DETAIL_SETTING = "TUJI_ACTION_DETAIL_SETTING";
    public static final String TUJI_LIST_REFRESH = "TUJI_LIST_REFRESH";
    public static final String TUJI_COLUMN = "TUJI_COLUMN";

    /**
     * These three column keys have distinct values, so they do not collide with each other or with
     * TUJI_COLUMN.
     */
    public static final String TUJI_COLUMN_LIST = "TUJI_COLUMN_LIST";
    public static final String TUJI_COLUMN_ID = "TUJI_COLUMN_ID";
    public static final String TUJI_COLUMN_ID_STRING = "TUJI_COLUMN_ID_STRING";

    public static final String TUJI_ABSTRACT = "TUJI_ABSTRACT";
    public static final String TUJI_RID = "TUJI_RID";

    public static final String TUJI_NEW_CREATE = "TUJI_NEW_CREATE";

    public static final String TUJI_REMOVE_ITEM = "TUJI_REMOVE_ITEM";//set默认没编辑的上传item删除
    public static final String UPLOAD_TUJI = "UPLOAD_TUJI";
    public static final String UPLOAD_TUJI_PIC_BRIEF = "UPLOAD_TUJI_PIC_BRIEF";


    public static final String UpDataDeleteTopic = "UpDataDeleteTopic";//删除某个专题
    public static final String UpDataAddTopic = "UpDataAddTopic";//添加某个专题
    public static final String UpDataTujiSetting = "UpDataTujiSetting";
    public static final String TujiDetail = "TujiDetail";
}
