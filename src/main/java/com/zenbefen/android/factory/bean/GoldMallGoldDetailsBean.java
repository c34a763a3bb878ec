/*
 * Holds one page of points changes as a list of GoldMallGoldDetailsListBean rows. The list is null
 * until setList runs, and the setter keeps the caller's list itself rather than a copy.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A page of the user's points history.
 */
public class GoldMallGoldDetailsBean {
    private ArrayList<GoldMallGoldDetailsListBean> list;

    public ArrayList<GoldMallGoldDetailsListBean> getList() {
        return list;
    }

    public void setList(ArrayList<GoldMallGoldDetailsListBean> list) {
        this.list = list;
    }
}
