package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A section of the mall home: its title, its colour ("#rgb" or "#rrggbb") and its goods.
 */
public class GoldMallHomeListBean {
    private String title;
    /**
     * Stored as given; nothing here checks the "#rgb" or "#rrggbb" form, so parsing it as a colour
     * can fail on other text.
     */
    private String color;
    /**
     * Null until set; the goods keep the order of the answer.
     */
    private ArrayList<GoodsInfoBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ArrayList<GoodsInfoBean> getList() {
        return list;
    }

    public void setList(ArrayList<GoodsInfoBean> list) {
        this.list = list;
    }
}
