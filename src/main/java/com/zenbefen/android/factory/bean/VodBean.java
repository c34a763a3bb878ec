/*
 * Holds one on-demand item, video or audio, with every field as a string set straight from the
 * answer. Nothing here parses or checks a value, so numbers, flags and times must be converted by
 * the code that reads them, after a null check.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One item of a column (video or audio on demand): its media, length (ms), time and picture.
 */
public class VodBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    /**
     * A flag kept as text, not a boolean; callers compare the string themselves.
     */
    private String is_audio;
    private String video;
    /**
     * Length in milliseconds as text; for example "90000" is 90 seconds once parsed and divided by
     * 1000.
     */
    private String duration;
    private String create_time;
    /**
     * A second form of the creation time beside create_time; the two are set separately and
     * nothing here keeps them in step.
     */
    private String create_time_stamp;
    private String indexpic;
    /**
     * Id and name of the item's column are set one by one, so one can be null while the other is
     * set.
     */
    private String column_id;
    private String column_name;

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

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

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
