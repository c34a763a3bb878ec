package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataConvertUtil {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, in the device's time zone.
     */
    public static String timestampToString(long time, String pattern) {
        // Locale.CHINA fixes month and day names whatever the device language; each call makes its
        // own formatter, so threads never share one.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Formats a server time, in seconds (10 digits or fewer) or milliseconds, with a pattern;
     * throws NumberFormatException for text that is no number.
     */
    public static String setFormatData(String time, String pattern) {
        long value = Long.parseLong(time.trim());
        // The length counts a sign too. "1500000000" has 10 digits, so it is taken as seconds and
        // multiplied by 1000.
        return timestampToString(time.trim().length() <= 10 ? value * 1000 : value, pattern);
    }

    /**
     * The time in milliseconds of a text in that pattern, or 0 when it does not match.
     */
    public static long stringToTimestamp(String time, String pattern) {
        try {
            // Only ParseException is caught, so an invalid pattern still throws
            // IllegalArgumentException.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
