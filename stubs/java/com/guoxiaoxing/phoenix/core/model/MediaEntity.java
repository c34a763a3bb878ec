package com.guoxiaoxing.phoenix.core.model;

/**
 * Stands in for the Phoenix picker's media model (not served by any registry): one picked file,
 * as MediaSelectorUtil hands it back.
 */
public class MediaEntity {

    private String localPath;

    public MediaEntity(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
