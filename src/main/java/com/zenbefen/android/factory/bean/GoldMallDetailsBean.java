/*
 * Holds a goods' detail as plain fields with getters and setters, together with its main info, its
 * recommended goods, its slider pictures and its cover picture. Every field is kept as received,
 * and nothing is checked or computed here.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A goods' detail. button_status is the server's answer on exchanging it: 6 means the user can,
 * 1-5 and 7 why not. pick_up_way "0" means the goods is picked up, so it needs no address.
 */
public class GoldMallDetailsBean {
    private String id;
    private String title;
    /**
     * The cost and the price are both kept as text, exactly as received; they are neither parsed
     * nor checked against each other.
     */
    private String cost;
    private String price;
    private String type;
    private String start_time;
    private String end_time;
    private String rule;
    /**
     * Unlike the other fields this is an int, so a value left unset reads as 0, which is neither 6
     * nor any of the refusal codes 1-5 and 7.
     */
    private int button_status;
    /**
     * Compared as text: only "0" means pick-up, so null or "1" still asks for an address.
     */
    private String pick_up_way;
    /**
     * Kept as text, as received; nothing here adds it to the cost.
     */
    private String postage;
    private String needCash;
    /**
     * The goods' own info uses the same type as each recommended goods below.
     */
    private GoodsInfoBean goods_info;
    /**
     * Stays null until set; a caller that loops over it must handle null as well as an empty list.
     */
    private ArrayList<GoodsInfoBean> recommendations;
    /**
     * Slider pictures in the order received, each holding a single picture path.
     */
    private ArrayList<SlideBean> slide;
    /**
     * The same picture type as ExchangingBean and ExchangeQRCodeBean, so one image loader serves
     * all three.
     */
    private GoldMallIndexpicBean indexpic;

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

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getButton_status() {
        return button_status;
    }

    public void setButton_status(int button_status) {
        this.button_status = button_status;
    }

    public String getPick_up_way() {
        return pick_up_way;
    }

    public void setPick_up_way(String pick_up_way) {
        this.pick_up_way = pick_up_way;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getNeedCash() {
        return needCash;
    }

    public void setNeedCash(String needCash) {
        this.needCash = needCash;
    }

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public ArrayList<GoodsInfoBean> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<GoodsInfoBean> recommendations) {
        this.recommendations = recommendations;
    }

    public ArrayList<SlideBean> getSlide() {
        return slide;
    }

    public void setSlide(ArrayList<SlideBean> slide) {
        this.slide = slide;
    }

    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * A picture of the goods' slider.
     */
    public static class SlideBean {
        /**
         * The picture's path, kept as text exactly as received and never checked here.
         */
        private String picDir;

        public String getPicDir() {
            return picDir;
        }

        public void setPicDir(String picDir) {
            this.picDir = picDir;
        }
    }
}
