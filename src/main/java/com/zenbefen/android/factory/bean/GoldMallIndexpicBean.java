package com.zenbefen.android.factory.bean;

/**
 * A picture as the gold mall sends it: host, dir, filepath and filename, which joined give its URL,
 * and its size in px.
 */
public class GoldMallIndexpicBean {
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    private int imgwidth;
    private int imgheight;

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

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    /**
     * The picture's URL: host, dir, filepath and filename joined; a missing part counts as empty.
     */
    public String getPicDir() {
        // The parts are joined with no separator, so each must carry its own slashes, e.g. "h/" +
        // "d/" + "p/" + "a.jpg" gives "h/d/p/a.jpg".
        StringBuilder url = new StringBuilder();
        for (String part : new String[]{host, dir, filepath, filename}) {
            // A null part is skipped, since appending a null String to a StringBuilder would add
            // the text "null".
            if (part != null) {
                url.append(part);
            }
        }
        return url.toString();
    }

    /**
     * Builds a new ImageData on every call; width and height are 0 when they were never set.
     */
    public ImageData getPicData() {
        ImageData data = new ImageData();
        data.setUrl(getPicDir());
        data.setWidth(imgwidth);
        data.setHeight(imgheight);
        return data;
    }
}
