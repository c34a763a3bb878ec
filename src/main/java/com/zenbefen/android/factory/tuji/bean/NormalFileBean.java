/*
 * Carries one picture through an upload: local and localPath mark a file still on the device,
 * while url, host, dir, filename and the ids describe the server's copy. UploadTask asks getFile
 * for the local file and leaves out any bean for which it returns null.
 */
package com.zenbefen.android.factory.tuji.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A picture of an upload task; after the upload, the server's picture (upload's data).
 */
public class NormalFileBean implements Serializable {

    private String id;
    private String pic_id;
    private String url;
    private String material_id;
    private String dir;
    private String host;
    private String filename;
    private String localPath;
    private String order_id;
    private String brief;
    private String isfm;
    /**
     * UploadTask sends a bean only when this is true and getFile finds a file, so a local bean
     * whose file has been deleted drops out of the upload without an error.
     */
    private boolean local;
    /**
     * A long, unlike the other fields, which are text; it is 0 until set.
     */
    private long update_time;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIsfm() {
        return isfm;
    }

    public void setIsfm(String isfm) {
        this.isfm = isfm;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /**
     * The local file to upload, or null without a path or when the file is gone.
     */
    public File getFile() {
        // The checks run in order: null, then empty, then whether the path names an existing
        // regular file. A directory or a deleted file gives null, and for localPath "" the method
        // returns null before it touches the disk.
        if (localPath == null || localPath.length() == 0 || !new File(localPath).isFile()) {
            return null;
        }
        // A new File object is made on each call rather than one being stored.
        return new File(localPath);
    }

    /**
     * Reads the same url field that getUrl returns.
     */
    public String getFileUrl() {
        return url;
    }
}
