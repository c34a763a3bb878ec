package com.zenbefen.android.factory.bean;

/**
 * One tab: the title it shows and the tag that tells its content apart (an id or a number).
 */
public class TabData {

    private String title;
    /**
     * An Object, so tags are compared with the equals of whatever was stored; an Integer 1 and a
     * String "1" differ.
     */
    private Object tag;

    /**
     * Leaves title and tag null.
     */
    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
