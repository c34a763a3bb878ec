package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Target of TujiEditJsonUtil.parseDetailData, which nothing calls; the detail is read field by field.
 */
public class TujiEditResponseBean implements Serializable {
}
