/*
 * Holds lowercase string values, each equal to its field name in lowercase except Examine, whose
 * value is addrules. Values are used exactly as written.
 */
package com.zenbefen.android.factory.constants;

public class TujiEditApi {
    public static final String Create = "create";
    public static final String Update = "update";
    public static final String Delete = "delete";
    public static final String List = "list";
    public static final String Detail = "detail";
    public static final String Audit = "audit";
    public static final String tags = "tags";
    public static final String Upload = "upload";
    public static final String Pic_list = "pic_list";
    public static final String Delete_pic = "delete_pic";
    public static final String Examine = "addrules";
}
