/*
 * Describes one mall goods item as text fields plus its pictures, which arrive as
 * GoldMallIndexpicBean parts. A caller turns those parts into a URL or an ImageData through
 * getPicDir or getPicData. The type, the times and the amounts are all Strings, so a caller does
 * any comparison, such as type against "2", and any check of the time window.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One goods of the mall. type: "1" exchange, "2" limited-time purchase, "3" lottery; start_time and
 * end_time are in seconds. cost is in points, price and market_price in yuan.
 */
public class GoodsInfoBean {
    private String id;
    /**
     * Kept as text, so a test for limited-time purchase must compare with the String "2", not with
     * the number 2.
     */
    private String type;
    /**
     * Both times are seconds: a window from "100" to "160" lasts 60 seconds. The setters do not
     * check that start comes before end.
     */
    private String start_time;
    private String end_time;
    private String title;
    /**
     * Cost in points and price in yuan are set independently, so either may be present without the
     * other.
     */
    private String cost;
    private String price;
    private String market_price;
    private String descri;
    private String pick_address;
    /**
     * The cover picture. It is null when absent, so check it before calling getPicDir or
     * getPicData.
     */
    private GoldMallIndexpicBean indexpic;
    /**
     * Further pictures of the goods, each joined into a URL the same way as indexpic. The list may
     * be null or empty.
     */
    private List<GoldMallIndexpicBean> product_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getPick_address() {
        return pick_address;
    }

    public void setPick_address(String pick_address) {
        this.pick_address = pick_address;
    }

    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }

    public List<GoldMallIndexpicBean> getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(List<GoldMallIndexpicBean> product_pic) {
        this.product_pic = product_pic;
    }
}
