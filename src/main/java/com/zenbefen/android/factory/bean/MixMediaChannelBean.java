/*
 * Holds one live channel as separate fields: its id, name and audio flag, the m3u8 stream address,
 * a content link, a square logo, the current programme name, the picture ratio as two ints and a
 * map of share values. Every setter stores its value unchanged, so callers handle null values and
 * the text form of the audio flag themselves.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/**
 * One live channel (TV, or radio when audio_only is "1"): its stream, logo, programme now on, the
 * picture's ratio and what a share of it carries.
 */
public class MixMediaChannelBean {

    private String id;
    private String name;
    /**
     * A text flag, so a test for radio is a String comparison with "1".
     */
    private String audio_only;
    private String m3u8;
    private String content_url;
    private String logo_square;
    private String cur_program_name;
    /**
     * Both ratio parts default to 0 when unset. A 16:9 picture has ratioWidth 16 and ratioHeight
     * 9, so a view 320 px wide is 180 px tall. A caller that divides by ratioWidth must therefore
     * guard against 0.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Stored as given, not copied, so a later change to the caller's map shows here too.
     */
    private Map<String, String> shareMap;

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

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
