package com.zenbefen.android.util;

import java.math.BigDecimal;

/**
 * Text to values, with defaults for missing or broken text.
 */
public class ConvertUtils {

    /**
     * "1" or "true" (any case) is true; anything else false.
     */
    public static boolean toBoolean(String value) {
        // Comparing on the literals makes a null value false instead of throwing.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * As toBoolean(value), or def when value is empty.
     */
    public static boolean toBoolean(String value, boolean def) {
        // Only null or "" count as empty: " " goes on to toBoolean and gives false.
        return value == null || value.length() == 0 ? def : toBoolean(value);
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    /**
     * A null value, text that is no number, or one out of range such as "2147483648" all give def.
     */
    public static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * value rounded half up to that many decimals.
     */
    public static float round(float value, int digits) {
        // Going through Float.toString rounds the decimal the float prints as: 2.675f gives 2.68,
        // where its exact binary value would give 2.67.
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * The first of the two that is not empty ("" when both are).
     */
    public static String outFirstNotEmpty(String first, String second) {
        return first != null && first.length() > 0 ? first : second == null ? "" : second;
    }
}
