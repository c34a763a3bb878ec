package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The local draft of a new photo set, kept in FinalDb (one slot, id 1); its pictures are the TujiEditPicItem rows.
 */
public class TujiDraftBean implements Serializable {

    /**
     * The FinalDb row key; the single draft slot uses 1.
     */
    private int id;
    private String title;
    private String brief;
    /**
     * The chosen columns' ids held in one string, apart from title and brief.
     */
    private String column_ids;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getColumn_ids() {
        return column_ids;
    }

    public void setColumn_ids(String column_ids) {
        this.column_ids = column_ids;
    }
}
