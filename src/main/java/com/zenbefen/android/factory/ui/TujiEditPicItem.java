/*
 * Models one picture of a photo set in one of two shapes: a server picture, with its ids and
 * address in img_info or in the flat host, dir, filepath and filename fields, or a local pick,
 * marked by local and localPath. Every field is a plain bean property with no checks or derived
 * values, so callers decide which shape applies by reading local.
 */
package com.zenbefen.android.factory.ui;

import com.zenbefen.android.factory.tuji.bean.ImageItemBean;

import java.io.Serializable;

/**
 * A picture of a photo set: a server picture (pic_list, with img_info) or a local file picked for
 * it (local, localPath). The local draft keeps these as rows of their own in FinalDb.
 */
public class TujiEditPicItem implements Serializable {

    private String id;
    private String pic_id;
    /**
     * False by default, which makes a new item count as a server picture until setLocal(true) is
     * called.
     */
    private boolean local;
    private String localPath;
    private String uri;
    /**
     * Order position kept as text, so sorting by it needs parsing.
     */
    private String sort;
    /** The brief of the picture. */
    private String des;
    /** "1" for the cover. */
    private String isfm;
    /**
     * Width, height and size are text and stay null until they are set.
     */
    private String width;
    private String height;
    private String size;
    /**
     * The server address is held both nested here and flat in host, dir, filepath and filename
     * below; nothing in this class keeps the two in step.
     */
    private ImageItemBean img_info;
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    /**
     * Leaves every field null and local false.
     */
    public TujiEditPicItem() {
    }

    /**
     * Sets only localPath; local stays false, so a caller making a local picture must also call
     * setLocal(true).
     */
    public TujiEditPicItem(String localPath) {
        this.localPath = localPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIsfm() {
        return isfm;
    }

    public void setIsfm(String isfm) {
        this.isfm = isfm;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public ImageItemBean getImg_info() {
        return img_info;
    }

    public void setImg_info(ImageItemBean img_info) {
        this.img_info = img_info;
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
}
