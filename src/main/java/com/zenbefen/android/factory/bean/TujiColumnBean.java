package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A column a photo set is published to (pub_column of the detail).
 */
public class TujiColumnBean implements Serializable {

    /**
     * Serializable, so lists of it can be put in a Bundle; the id stays a string.
     */
    private String column_id;
    private String column_name;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }
}
