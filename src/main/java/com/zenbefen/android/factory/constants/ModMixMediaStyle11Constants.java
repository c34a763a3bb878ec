/*
 * Defines four distinct int codes, numbered 1 through 4 in declaration order.
 */
package com.zenbefen.android.factory.constants;

public class ModMixMediaStyle11Constants {
    public static final int slide = 1;
    public static final int title = 2;
    public static final int item1 = 3;
    public static final int item2 = 4;
}
