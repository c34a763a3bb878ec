package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A date band of the list (TujiEditListDecoration): its tag and title.
 */
public class TujiEditGroupBean implements Serializable {

    /**
     * Serializable, so it can be put in a Bundle; tag and title stay strings.
     */
    private String tag;
    private String title;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
