/*
 * Extends NewsBean with a subscription bean, an extend_tag_lt string and a praise flag, each held
 * as a plain field.
 */
package com.zenbefen.android.factory.bean;

public class Harvest5ItemBean extends NewsBean {

    private SubscribeBean subscribeBean;
    private String extend_tag_lt;

    public String getExtend_tag_lt() {
        return extend_tag_lt;
    }

    public void setExtend_tag_lt(String extend_tag_lt) {
        this.extend_tag_lt = extend_tag_lt;
    }

    public SubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    /**
     * isPraise reads false until set. Its accessors are named isPraise and setPraise, so the bean
     * property they expose is "praise".
     */
    private boolean isPraise;

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }
}
