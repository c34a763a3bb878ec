package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What the statistics and the share count a content by: its id, title and module.
 */
public class CloudStatisticsShareBean implements Serializable {

    /**
     * Serializable: every field must stay serializable too, or writing the bean fails.
     */
    private String id;
    private String title;
    private String module;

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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
