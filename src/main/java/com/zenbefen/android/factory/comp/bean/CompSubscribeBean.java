/*
 * Holds one site of the subscribe strip as strings. CompSubscribeDataPrase fills each field and
 * reads is_subscribe to record the subscription state elsewhere.
 */
package com.zenbefen.android.factory.comp.bean;

/**
 * One card of the subscribe strip: a subscription site and whether the user has subscribed to it
 * ("1").
 */
public class CompSubscribeBean {

    private String id;
    private String name;
    private String brief;
    private String indexpic;
    /**
     * A number kept as text; null when the answer leaves it out.
     */
    private String current_num;
    /**
     * CompSubscribeDataPrase counts only the exact text "1" as subscribed; any other value, null
     * included, reads as not subscribed.
     */
    private String is_subscribe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
