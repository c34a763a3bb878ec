/*
 * Groups three lists (exchanging entries, list entries and recommended goods) as plain fields with
 * getters and setters. Nothing checks or copies them, so each stays null until its setter runs,
 * and each getter hands back the caller's own list.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class GoldMallHomeBean {
    private ArrayList<ExchangingBean> exchanging;
    private ArrayList<GoldMallHomeListBean> list;
    private ArrayList<GoodsInfoBean> recommendations;

    public ArrayList<GoodsInfoBean> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<GoodsInfoBean> recommendations) {
        this.recommendations = recommendations;
    }

    public ArrayList<GoldMallHomeListBean> getList() {
        return list;
    }

    public void setList(ArrayList<GoldMallHomeListBean> list) {
        this.list = list;


    }

    public ArrayList<ExchangingBean> getExchanging() {
        return exchanging;
    }

    public void setExchanging(ArrayList<ExchangingBean> exchanging) {
        this.exchanging = exchanging;
    }
}
