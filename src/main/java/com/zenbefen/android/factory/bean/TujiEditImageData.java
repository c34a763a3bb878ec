/*
 * Holds one thumbnail's address and size as strings, keeping the full normalUrl beside the four
 * parts (host, dir, filepath, filename) that also spell it out.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A thumbnail of a list row (childs_data); its URL is host + dir + filepath + filename.
 */
public class TujiEditImageData implements Serializable {

    private String id;
    /**
     * Stored on its own: no setter builds it from host, dir, filepath and filename, so changing
     * those parts leaves this value as it was.
     */
    private String normalUrl;
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * Width and height are text and null until set; check for null before parsing them to numbers.
     */
    private String imgwidth;
    private String imgheight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }
}
