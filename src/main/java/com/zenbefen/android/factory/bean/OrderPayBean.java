/*
 * Describes one payment method as five Strings: its id, its shown title and brief, the BeeCloud
 * flag and the notify_url. All are stored unchanged, so a caller chooses the payment path by
 * comparing uniqueid and IS_BC as text.
 */
package com.zenbefen.android.factory.bean;

/**
 * A payment method: uniqueid "alipay" or "weixin"; IS_BC "1" pays through BeeCloud.
 */
public class OrderPayBean {
    private String uniqueid;
    private String title;
    private String brief;
    private String IS_BC;
    /**
     * Passed along as stored; nothing here checks that it holds a URL.
     */
    private String notify_url;

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIS_BC() {
        return IS_BC;
    }

    public void setIS_BC(String IS_BC) {
        this.IS_BC = IS_BC;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
