package com.zenbefen.android.factory.adapter;

/**
 * The gaps of the picture grid on the create screen, the same as the detail's.
 */
public class TujiHeaderDecoration extends TujiDecoration {
}
