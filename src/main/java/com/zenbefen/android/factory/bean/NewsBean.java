/*
 * Holds one news list item as about thirty String fields and a list of Strings, each stored
 * exactly as set, with no checks. Only some fields have getters. The rest, such as content_id,
 * author, keywords, the counts, the is_have_content_ flags and child_datas, can be written but are
 * not read back through this class. Counts, flags and times are all text, so any parsing or
 * comparison is left to the caller.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One item of a news list: its text, where it links to, its picture and its media.
 */
public class NewsBean {

    private String id;
    private String title;
    private String site_id;
    private String brief;
    private String module_id;
    private String outlink;
    /**
     * The publish time is text in whatever form it was set in, so parse it before comparing or
     * sorting.
     */
    private String publish_time;
    /**
     * Has a setter but no getter, so code outside this class cannot read the value back.
     */
    private String content_id;
    private String cssid;
    private String source;
    private String content_fromid;
    private String author;
    private String create_user;
    private String column_name;
    private String column_id;
    private String bundle_id;
    /**
     * Flags such as isComment and the is_have_content_ fields are Strings, so any test against
     * them is a text comparison.
     */
    private String isComment;
    private String keywords;
    /**
     * Counts are text. Integer.parseInt on them throws NumberFormatException for null or
     * non-numeric text, so a caller that ever reads them as numbers must catch that.
     */
    private String comment_num;
    private String click_num;
    private String is_have_content_tuji;
    private String is_have_content_video;
    private String is_have_content_audio;
    private String content_url;
    private String tuji_num;
    /**
     * A single finished URL, unlike the host, dir, filepath and filename parts that
     * GoldMallIndexpicBean joins.
     */
    private String imgUrl;
    /**
     * The class fixes no unit or format for duration; it returns the text exactly as it was set.
     */
    private String duration;
    /**
     * The video value is held apart from is_have_content_video. Nothing here keeps the two in
     * step, so one can be set while the other is empty.
     */
    private String video;
    /**
     * Set only. setChild_datas keeps the caller's list itself, not a copy.
     */
    private List<String> child_datas;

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

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }
}
