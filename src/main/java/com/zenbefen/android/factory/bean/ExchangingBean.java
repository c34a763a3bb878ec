/*
 * Holds one recent exchange as plain fields with getters and setters. Nothing is checked or
 * derived, so each getter returns exactly what was last set, or null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A recent exchange by some user, shown as a card at the end of the mall home.
 */
public class ExchangingBean {
    private String id;
    private String title;
    private String userName;
    /**
     * Ready-made text, shown as it is rather than parsed as a time.
     */
    private String exchangeTimeText;
    /**
     * Same picture type as the goods' detail and the exchange QR code.
     */
    private GoldMallIndexpicBean indexpic;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExchangeTimeText() {
        return exchangeTimeText;
    }

    public void setExchangeTimeText(String exchangeTimeText) {
        this.exchangeTimeText = exchangeTimeText;
    }

    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }
}
