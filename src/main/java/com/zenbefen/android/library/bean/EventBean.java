package com.zenbefen.android.library.bean;

/**
 * One event on the app's bus: the module that sent it, what happened and its data.
 */
public class EventBean {

    /**
     * Matched through EventUtil.isEvent. object is whatever the sender passed, possibly null.
     */
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
