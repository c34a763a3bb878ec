package com.zenbefen.android.factory.tuji.bean;

import java.io.Serializable;

/**
 * An option of the filter panel (SelectionDialogView): its title, whether it is ticked, and the
 * query it adds to the list's URL when ticked.
 */
public class SelectionDialogBean implements Serializable {

    private String id;
    private String title;
    /**
     * Only selected can change after construction. The id, title and paramValue set in the
     * constructor are fixed.
     */
    private boolean selected;
    private String paramValue;

    public SelectionDialogBean(String id, String title, boolean selected, String paramValue) {
        this.id = id;
        this.title = title;
        this.selected = selected;
        this.paramValue = paramValue;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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
}
