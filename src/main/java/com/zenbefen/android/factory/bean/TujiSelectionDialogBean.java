/*
 * Holds one filter option: an id, the title shown, a selected flag and a paramValue string, all
 * set by the caller.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An option of the status filter (TujiSelectionDialogAdapter).
 */
public class TujiSelectionDialogBean implements Serializable {

    private String id;
    private String title;
    /**
     * False until setSelected is called, as for any boolean field, so a new option starts
     * unselected.
     */
    private boolean selected;
    private String paramValue;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
