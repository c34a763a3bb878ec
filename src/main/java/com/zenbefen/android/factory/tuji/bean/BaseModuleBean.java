/*
 * Holds plain string fields that are shared by the edited works, each with a getter and setter
 * that do no checking, so any field stays null until it is set. Because the class is Serializable,
 * a subclass needs its own added fields to be serializable too, or the whole object cannot be
 * written.
 */
package com.zenbefen.android.factory.tuji.bean;

import java.io.Serializable;

/**
 * The fields every edited work (photo set, video) shares: ids, title, abstract and review state.
 */
public class BaseModuleBean implements Serializable {

    private String id;
    private String rid;
    private String title;
    private String comment;
    /**
     * Kept as free text: no set of allowed values is checked here, so callers compare it as a
     * string and must allow for null.
     */
    private String workcall_status;
    private String main_column_id;
    private String struct_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getWorkcall_status() {
        return workcall_status;
    }

    public void setWorkcall_status(String workcall_status) {
        this.workcall_status = workcall_status;
    }

    public String getMain_column_id() {
        return main_column_id;
    }

    public void setMain_column_id(String main_column_id) {
        this.main_column_id = main_column_id;
    }

    public String getStruct_id() {
        return struct_id;
    }

    public void setStruct_id(String struct_id) {
        this.struct_id = struct_id;
    }
}
