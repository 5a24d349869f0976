package com.obteren.resource.util;

import java.util.Formatter;
import java.util.Locale;

/**
 * Player time formatting.
 */
public class JZUtils {

    /**
     * A position in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; "00:00" when not
     * positive.
     */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
