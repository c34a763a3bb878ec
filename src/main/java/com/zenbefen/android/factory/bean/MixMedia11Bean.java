/*
 * Extends NewsBean with a name, a logo, current and next pairs for time, program and anchor, an
 * audio_only string and two layout flags, plus a list of further instances of its own type. All
 * members are plain fields whose accessors store and return values unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class MixMedia11Bean extends NewsBean {
    /**
     * slideData holds MixMedia11Bean objects, so nesting can repeat to any depth, and a list may
     * even contain this same instance. A recursive walk over slideData would not end in that case
     * unless it bounds its depth.
     */
    private ArrayList<MixMedia11Bean> slideData;
    private String name;
    private String logo;
    /**
     * time/nexttime, program/nextprogram and curanchor/nextanchor are paired fields, and the class
     * does nothing to keep each pair consistent.
     */
    private String time;
    private String nexttime;
    private String program;
    private String nextprogram;
    private String audio_only;
    private String curanchor;
    private String nextanchor;
    /**
     * Both layout flags read false until their setters run.
     */
    private boolean hideTopSpace;
    private boolean hideBottomLine;

    public boolean isHideBottomLine() {
        return hideBottomLine;
    }

    public void setHideBottomLine(boolean hideBottomLine) {
        this.hideBottomLine = hideBottomLine;
    }

    public boolean isHideTopSpace() {
        return hideTopSpace;
    }

    public void setHideTopSpace(boolean hideTopSpace) {
        this.hideTopSpace = hideTopSpace;
    }

    public String getCuranchor() {
        return curanchor;
    }

    public void setCuranchor(String curanchor) {
        this.curanchor = curanchor;
    }

    public String getNextanchor() {
        return nextanchor;
    }

    public void setNextanchor(String nextanchor) {
        this.nextanchor = nextanchor;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public String getNextprogram() {
        return nextprogram;
    }

    public void setNextprogram(String nextprogram) {
        this.nextprogram = nextprogram;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<MixMedia11Bean> getSlideData() {
        return slideData;
    }

    public void setSlideData(ArrayList<MixMedia11Bean> slideData) {
        this.slideData = slideData;
    }
}
