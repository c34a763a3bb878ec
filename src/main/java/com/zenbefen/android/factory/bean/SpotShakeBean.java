package com.zenbefen.android.factory.bean;

/**
 * The prize activity of a topic: "yao" asks for a shake of the device, any other action a tap; the
 * prize is drawn at link, time_out is its seconds left.
 */
public class SpotShakeBean {

    /**
     * Held as text, so "yao" must be compared as a String.
     */
    private String action;
    private String link;
    private String activity_id;
    private String image;
    /**
     * Seconds as text; parse it before counting down, e.g. "30" is 30000 ms.
     */
    private String time_out;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }
}
