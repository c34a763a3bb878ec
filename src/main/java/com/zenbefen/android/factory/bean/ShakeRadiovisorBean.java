/*
 * Holds one prize record as seven Strings, including the status, type and validity codes, which
 * stay as text. A caller maps those codes to labels by String comparison and parses the time
 * itself.
 */
package com.zenbefen.android.factory.bean;

/**
 * One prize record of my_win_record; the field names match its keys. Times are unix seconds.
 */
public class ShakeRadiovisorBean {

    private String id;
    private String title;
    /**
     * A single String, unlike the picture objects that GoodsInfoBean and SpotBean hold.
     */
    private String indexpic;
    /**
     * A value such as "1500000000" must be parsed and multiplied by 1000, giving 1500000000000,
     * before it is used with java.util.Date.
     */
    private String create_time;
    /** 0 unused, 1 used, 2 expired. */
    private String user_status;
    /** 1 coupon, 2 code, 3 physical prize. */
    private String type;
    /** "0" when there is none. */
    private String validity_period;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_status() {
        return user_status;
    }

    /**
     * Any text is stored; nothing checks it against the codes 0, 1 and 2.
     */
    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }
}
