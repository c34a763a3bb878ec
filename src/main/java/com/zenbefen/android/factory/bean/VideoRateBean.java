package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One rate of a channel's stream. The files pass lists of it on without reading any field.
 */
public class VideoRateBean implements Serializable {
}
