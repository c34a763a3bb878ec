/*
 * Holds one column entry as a serializable bean that the afinal library can also map to a SQLite
 * table. Each entry keeps a selection flag and may nest child entries of the same type, so a list
 * of them forms a tree. All values besides the flag and the child list are kept as strings, and
 * every field stays null or false until a setter fills it.
 */
package com.zenbefen.android.factory.tuji.bean;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.db.annotation.sqlite.Table;

@Table(name = "SelectColumnBean")
public class SelectColumnBean implements Serializable {

    private boolean selected;
    /**
     * Child entries of the same type; for the bean to serialize, this list and every bean in it
     * must be Serializable, while a null list serializes as null.
     */
    private List<SelectColumnBean> columnBeenList;
    private String fname;
    private String id;
    private String name;
    private String fid;
    private String childs;
    private String depath;
    private String is_last;
    private String site_id;
    private String order_id;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<SelectColumnBean> getColumnBeenList() {
        return columnBeenList;
    }

    public void setColumnBeenList(List<SelectColumnBean> columnBeenList) {
        this.columnBeenList = columnBeenList;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getChilds() {
        return childs;
    }

    public void setChilds(String childs) {
        this.childs = childs;
    }

    public String getDepath() {
        return depath;
    }

    public void setDepath(String depath) {
        this.depath = depath;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
