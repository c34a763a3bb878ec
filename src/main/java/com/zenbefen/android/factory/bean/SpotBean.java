/*
 * Describes a spot topic, post or comment. Most fields are Strings; time_status is an int, the
 * cover is an ImageData and the topic's streams are a list of SpotLiveInfo. Some accessors do not
 * follow the field names: getClickCount and setClickCount reach click_num, and getIndexPic and
 * setIndexPic reach indexpic. Setters store what they get unchanged, so the list and the picture
 * are shared with the caller.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A topic of the spot module, or a post or comment of one; the field names match the answer's keys.
 * Times are unix seconds.
 */
public class SpotBean {

    private String id;
    private String title;
    private String brief;
    private String content;
    private String outlink;
    private String live_type;
    /**
     * Seconds as text: "1600000000" becomes 1600000000000 ms once parsed and multiplied by 1000.
     */
    private String start_time;
    /**
     * An int that defaults to 0 when never set, so a 0 here cannot be told apart from an unset
     * status.
     */
    private int time_status;
    /**
     * Reached only through getClickCount and setClickCount, not through accessors named after the
     * field.
     */
    private String click_num;
    /**
     * Reached through getIndexPic and setIndexPic. It may be null, so check it before reading the
     * URL or size.
     */
    private ImageData indexpic;
    private String tuwenol_manage;
    private String status;
    /**
     * Also in seconds, so once both are parsed, create_time and start_time can be compared
     * directly.
     */
    private String create_time;
    private String user_id;
    private String username;
    /**
     * The topic's streams. The list is null until set, and the setter keeps the caller's list, so
     * adding to that list later changes this topic too.
     */
    private ArrayList<SpotLiveInfo> spot_live_infos;
    private String share_url;
    private String content_url;
    private String topic_prefix;
    private String record_url;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getClickCount() {
        return click_num;
    }

    public void setClickCount(String click_num) {
        this.click_num = click_num;
    }

    public ImageData getIndexPic() {
        return indexpic;
    }

    public void setIndexPic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }
}
