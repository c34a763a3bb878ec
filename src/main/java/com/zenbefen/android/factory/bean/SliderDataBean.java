package com.zenbefen.android.factory.bean;

/**
 * The text of one slide of the image slider: its title and brief.
 */
public class SliderDataBean {

    /**
     * Both fields stay null until set.
     */
    private String title;
    private String brief;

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
}
