/*
 * Holds the parts of a stored image's address and its size as strings, each null until set, and
 * nothing here joins them. The full address is host + dir + filepath + filename in that order, the
 * same way MixMediaJsonParse.getImageUrl builds it for other answers.
 */
package com.zenbefen.android.factory.tuji.bean;

import java.io.Serializable;

/**
 * The stored image of a picture (img_info of pic_list).
 */
public class ImageItemBean implements Serializable {

    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * Width and height are text, so a caller must parse them before any arithmetic and must handle
     * null when they are unset.
     */
    private String imgwidth;
    private String imgheight;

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
