package com.zenbefen.android.factory.bean;

/**
 * A cached server answer, kept in FinalDb under the URL it came from (Util.find/save).
 */
public class DBListBean {

    /**
     * The URL the answer came from; lookups go by it.
     */
    private String url;
    /**
     * The answer as text, kept as it was received.
     */
    private String data;
    /** When it was saved, in milliseconds as text. */
    private String save_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
