/*
 * Splits the span from start to stop in milliseconds into days, hours, minutes and seconds,
 * returned in that order. Each part comes from the remainder of the larger unit, so 90,061,000 ms
 * gives [1, 1, 1, 1]. Leftover milliseconds are dropped, and a stop before start gives negative
 * parts.
 */
package com.jalretor.app.hpjr.network;

/**
 * 和Date有关的工具类。
 */
public class DateUtils {

    public static long[] splitDuration(long start, long stop) {
        long[] timeSegmentsRemaining = new long[4];

        final long MILLI_SECONDS_OF_DAY = 24 * 3600 * 1000;
        final long MILLI_SECONDS_OF_HOUR = 3600 * 1000;
        final long MILLI_SECONDS_OF_MINUTE = 60 * 1000;

        long duration = stop - start;

        long days = duration / MILLI_SECONDS_OF_DAY;
        long hours = (duration % MILLI_SECONDS_OF_DAY) / MILLI_SECONDS_OF_HOUR;
        long minutes = (duration % MILLI_SECONDS_OF_DAY % MILLI_SECONDS_OF_HOUR) / MILLI_SECONDS_OF_MINUTE;
        // Time under a second is truncated, so 1999 ms counts as 1 second.
        long seconds = (duration % MILLI_SECONDS_OF_DAY % MILLI_SECONDS_OF_HOUR % MILLI_SECONDS_OF_MINUTE) / 1000;

        timeSegmentsRemaining[0] = days;
        timeSegmentsRemaining[1] = hours;
        timeSegmentsRemaining[2] = minutes;
        timeSegmentsRemaining[3] = seconds;

        return timeSegmentsRemaining;
    }


}
