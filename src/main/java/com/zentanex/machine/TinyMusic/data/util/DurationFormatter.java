/*
 * Turns milliseconds into clock text: 225000 gives 225 s, "3:45"; 3725000 gives 1 h 2 min 5 s,
 * "1:02:05"; negatives give "0:00".
 */
package com.zentanex.machine.TinyMusic.data.util;

/**
 * Formats a time in milliseconds as "m:ss", or "h:mm:ss" from one hour up.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String format(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
