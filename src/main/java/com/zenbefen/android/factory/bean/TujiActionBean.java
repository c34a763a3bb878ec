/*
 * Serializable record of a TujiEditBean, a tag string and a position.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class TujiActionBean implements Serializable {
    private TujiEditBean tujiEditBean;
    private String tag;
    private int position;
}
