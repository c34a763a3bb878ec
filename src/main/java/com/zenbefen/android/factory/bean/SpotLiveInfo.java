/*
 * Holds one stream of a topic: its id, address, name, type, ratio, audio flag and picture.
 * ratio_width, ratio_height, is_audio and indexpic are reached through camel-case accessors such
 * as getRatioWidth, getIsAudio and getIndexPic, not through names matching the fields.
 */
package com.zenbefen.android.factory.bean;

/**
 * A video or audio stream of a topic: its address, name, type ("live" or not), picture and ratio.
 */
public class SpotLiveInfo {

    private String id;
    private String url;
    private String name;
    private String type;
    /**
     * Both ratio parts default to 0. For a 4:3 stream they are 4 and 3, so a view 400 px wide is
     * 300 px tall. A caller that divides by ratio_width must guard against 0.
     */
    private int ratio_width;
    private int ratio_height;
    /**
     * A text flag kept apart from type, so whether a stream is audio and whether it is "live" are
     * read independently.
     */
    private String is_audio;
    private ImageData indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRatioWidth() {
        return ratio_width;
    }

    public void setRatioWidth(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public int getRatioHeight() {
        return ratio_height;
    }

    public void setRatioHeight(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    public String getIsAudio() {
        return is_audio;
    }

    public void setIsAudio(String is_audio) {
        this.is_audio = is_audio;
    }

    public ImageData getIndexPic() {
        return indexpic;
    }

    public void setIndexPic(ImageData indexpic) {
        this.indexpic = indexpic;
    }
}
