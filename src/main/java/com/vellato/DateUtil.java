package com.vellato;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stored dates (yyyy-MM-dd, anything after it ignored).
 */
public class DateUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Whole days since the date's start; a missing or unreadable date counts from 1970. */
    public static long daysSince(String date) {
        long then = 0;
        try {
            then = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (Exception e) {
            // counts as long ago
        }
        return (System.currentTimeMillis() - then) / DAY_MILLIS;
    }
}
