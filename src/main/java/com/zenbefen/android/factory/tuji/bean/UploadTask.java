package com.zenbefen.android.factory.tuji.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A save of a photo set: its fields and pictures, handed to FileUploadService and back in its
 * broadcast. The local pictures are uploaded first, then the set is created or updated.
 */
public class UploadTask implements Serializable {

    /** Made by the task itself; tags the upload requests so that they can be cancelled. */
    private String taskid = UUID.randomUUID().toString();
    private boolean create;
    private boolean draft;
    private String id;
    private String title;
    private String comment;
    private String column_id;
    private String column_ids;
    private String source;
    /**
     * getParams returns this same map, not a copy, so changes made through it stay with the task.
     */
    private HashMap<String, Object> params = new HashMap<>();
    private String taskType;
    private String url;
    /**
     * This must not be set to null, or getNormalFileData and needUpload throw.
     */
    private List<NormalFileBean> normalFiles = new ArrayList<>();

    public String getTaskid() {
        return taskid;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_ids() {
        return column_ids;
    }

    public void setColumn_ids(String column_ids) {
        this.column_ids = column_ids;
    }

    public String getSource() {
        return source;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<NormalFileBean> getNormalFiles() {
        return normalFiles;
    }

    public void setNormalFiles(List<NormalFileBean> normalFiles) {
        this.normalFiles = normalFiles;
    }

    /**
     * The files of the local pictures, which the upload sends.
     */
    public List<File> getNormalFileData() {
        // The list is built afresh on each call, so it reflects files deleted since the pictures
        // were picked.
        List<File> files = new ArrayList<>();
        for (NormalFileBean bean : normalFiles) {
            // For example, three pictures, one from the server and two local with one deleted,
            // give a list of one.
            if (bean.isLocal() && bean.getFile() != null) {
                files.add(bean.getFile());
            }
        }
        return files;
    }

    /**
     * Whether any picture is still a local file to upload.
     */
    public boolean needUpload() {
        // This is false when every local file has vanished, not only when all pictures come from
        // the server.
        return !getNormalFileData().isEmpty();
    }
}
