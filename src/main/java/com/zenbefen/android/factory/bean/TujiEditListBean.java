package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Target of TujiEditJsonUtil.parseListData, which nothing calls; the list is read field by field.
 */
public class TujiEditListBean implements Serializable {
}
