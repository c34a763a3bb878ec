/*
 * Holds one subscription site as six Strings, the subscriber count and the subscribed flag
 * included. Each is stored and returned unchanged, with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * A subscription site: its name, brief, logo and number of subscribers, and whether the user has
 * subscribed to it ("1") or not ("0").
 */
public class SubscribeBean {

    private String site_id;
    private String name;
    private String brief;
    private String indexpic;
    /**
     * The count is text. To show it one higher, for example "41" to "42", it must be parsed,
     * raised and set back; nothing here does that.
     */
    private String current_num;
    /**
     * setIs_subscribe stores any text without checking it against "1" or "0".
     */
    private String is_subscribe;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
