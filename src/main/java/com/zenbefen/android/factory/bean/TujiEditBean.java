/*
 * Carries one photo set as the server gives it, with every own field kept as a string plus two
 * nested lists: the thumbnails of a list row (TujiEditImageData) and the columns it is published
 * to (TujiColumnBean). It adds these to what BaseModuleBean holds. The setters store values as
 * given and derive nothing, so a reader fills only the fields its answer holds. Every other field
 * stays null.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;

import java.util.List;

/**
 * One photo set of the user: a list row (list) or the header of its detail (detail). Times are epoch seconds, create_time in the list is "yyyy-MM-dd HH:mm".
 */
public class TujiEditBean extends BaseModuleBean {

    private String content_fromid;
    private String brief;
    /**
     * A count held as text; parse it only after a null check, since a row without it leaves this
     * null.
     */
    private String img_count;
    private String create_time;
    private String update_time;
    /**
     * column_id and column_ids are separate values: setting one never changes the other, so code
     * that edits the columns must set both itself.
     */
    private String column_id;
    private String column_ids;
    private String column_name;
    private String cssid;
    private String index_pic;
    private String publish_time;
    /**
     * The status is kept as the raw text of the answer; the bean gives it no meaning of its own.
     */
    private String status;
    /**
     * Null, not empty, until set, so check it before looping over the thumbnails.
     */
    private List<TujiEditImageData> childs_data;
    /**
     * Null until set; each entry pairs a column id with its name.
     */
    private List<TujiColumnBean> pub_column;

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImg_count() {
        return img_count;
    }

    public void setImg_count(String img_count) {
        this.img_count = img_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_ids() {
        return column_ids;
    }

    public void setColumn_ids(String column_ids) {
        this.column_ids = column_ids;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TujiEditImageData> getChilds_data() {
        return childs_data;
    }

    public void setChilds_data(List<TujiEditImageData> childs_data) {
        this.childs_data = childs_data;
    }

    public List<TujiColumnBean> getPub_column() {
        return pub_column;
    }

    public void setPub_column(List<TujiColumnBean> pub_column) {
        this.pub_column = pub_column;
    }
}
