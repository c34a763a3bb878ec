package com.zenbefen.android.factory.bean;

/**
 * A picture: its URL (host + dir + filepath + filename of the answer) and its size in px.
 */
public class ImageData {

    /**
     * url is public and can be written directly as well as through setUrl.
     */
    public String url;
    /**
     * width and height are 0 until set.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
