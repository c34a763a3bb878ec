/*
 * Collects string names as constants so that every caller uses one spelling for each. Each value
 * is used exactly as written, so editing a value changes the name it refers to, not just the
 * constant.
 */
package com.zenbefen.android.factory.constants;

public class ModGoldMallApi {

    /**
     * This is the only value in this class that has no underscores.
     */
    public static final String MOD_GOLD_MALL_STYLE1_ADDRESS_MANAGE = "ModGoldMallStyle1AddressManage";

    /**
     * Most values below share the prefix jfmallsc_apijfmall_. The last two use the prefix
     * jfmallsc_Apiorder_, and detail_add_address has neither prefix.
     */
    public static final String JFMALL_INDEX_SLIDE = "jfmall_index_slide";
    public static final String JFMALLSC_APIJFMALL_ACTIVITY_SHOW = "jfmallsc_apijfmall_activity_show";
    public static final String JFMALLSC_APIJFMALL_ACTIVITY_DETAIL = "jfmallsc_apijfmall_activity_detail";
    public static final String JFMALLSC_APIJFMALL_CONTACT_ADD = "jfmallsc_apijfmall_contact_add";
    public static final String JFMALLSC_APIJFMALL_CONTACT_SHOW = "jfmallsc_apijfmall_contact_show";
    public static final String JFMALLSC_APIJFMALL_CONTACT_DETAIL = "jfmallsc_apijfmall_contact_detail";
    public static final String JFMALLSC_APIJFMALL_CONTACT_DELETE = "jfmallsc_apijfmall_contact_delete";
    public static final String JFMALLSC_APIJFMALL_CONTACT_SETDEFAULT = "jfmallsc_apijfmall_contact_setDefault";
    public static final String JFMALLSC_APIJFMALL_CONTACT_UPDATE = "jfmallsc_apijfmall_contact_update";
    public static final String JFMALLSC_APIJFMALL_ORDER_CREATE = "jfmallsc_apijfmall_order_create";
    public static final String JFMALLSC_APIJFMALL_ORDER_SHOW = "jfmallsc_apijfmall_order_show";
    public static final String JFMALLSC_APIJFMALL_ORDER_DETAIL = "jfmallsc_apijfmall_order_detail";
    public static final String JFMALLSC_APIJFMALL_CREDIT_SHOW = "jfmallsc_apijfmall_credit_show";
    public static final String DETAIL_ADD_ADDRESS = "detail_add_address";
    /**
     * These two values keep an uppercase A in Apiorder. Java string equality is case-sensitive, so
     * that case is part of the name.
     */
    public static final String JFMALLSC_APIORDER_PAY_CANCLE = "jfmallsc_Apiorder_pay_cancle";
    public static final String JFMALLSC_APIORDER_PAYCONFIG_SHOW = "jfmallsc_Apiorder_payconfig_show";
}
