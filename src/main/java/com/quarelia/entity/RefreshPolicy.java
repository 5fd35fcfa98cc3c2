/*
 * Decides whether data should refresh when opened. isRefreshDue passes isStale the
 * DateTimeUtil.currentDay value for the system time zone as the start time, with the wall clock as
 * now. isStale compares now with the first refresh point that nextRefreshTime finds after the last
 * refresh. toMillis converts the configured interval, reporting negative counts and rejecting
 * units other than hours and days with messages from the string table decoded at class load.
 */
package com.quarelia.entity;

import com.quarelia.AutoRefreshOnOpenBehaviour;
import com.quarelia.TimeUnit2;
import com.quarelia.bean.Bean;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocaleContext;

public class RefreshPolicy {
    private static long millisecondsInHour;
    private static final String[] STRINGS;

    static {
        // decode the packed string table
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int segmentLength = '\u0012';
        int position = -1;
        // Segments are decoded by XOR with 118 combined with a mask cycling every seven chars, and
        // each segment's length is read from the char before it.
        if (packed.length() != 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: mask = 94; break;
                    case 1: mask = 103; break;
                    case 2: mask = 37; break;
                    case 3: mask = 36; break;
                    case 4: mask = 52; break;
                    case 5: mask = 123; break;
                    default: mask = 20; break;
                }
                chars[index] = (char) (chars[index] ^ (118 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
            } else {
                break;
            }
        }
        STRINGS = decoded;
        // One hour is 60 × 60 × 1000 = 3,600,000 ms.
        millisecondsInHour = 3600000L;
    }

    private RefreshPolicy() {}

    /** Returns true if it's a time to refresh data.
     * If refresh on open is not configured, always returns false. */
    public static boolean isRefreshDue(final AutoRefreshOnOpenBehaviour refreshPolicy, final long getLastRefreshed) {
        return isStale(currentTimeMillis(), refreshPolicy, getLastRefreshed, System.currentTimeMillis());
    }

    static boolean isStale(final long startTime, final AutoRefreshOnOpenBehaviour refreshPolicy, final long getLastRefreshed, final long currentTime) {
        // Without refresh on open no refresh is ever due, whatever the times.
        if (!refreshPolicy.refreshOnOpen) return false;

        final long refreshAfter = nextRefreshTime(startTime, refreshPolicy, getLastRefreshed);
        return currentTime >= refreshAfter;
    }

    static long nextRefreshTime(final long startTime, final AutoRefreshOnOpenBehaviour refreshPolicy, final long getLastRefreshed) {
        final Bean[] beanState = StateHolder.getBeanState();
        // If refreshed before the start time, the refresh is due from the start time
        if (getLastRefreshed < startTime) return startTime;

        final long interval = toMillis(refreshPolicy.interval, refreshPolicy.unit);
        // Steps forward from the start time in whole intervals until past the last refresh: with
        // start 0, an hourly interval of 3,600,000 and a last refresh at 5,000,000, next goes
        // 3,600,000 then 7,200,000, which is returned.
        long next = startTime + interval;
        while (next <= getLastRefreshed) {
            next += interval;
            if (beanState != null) break;
        }
        return next;
    }

    static long currentTimeMillis() {
        // Returns whatever DateTimeUtil.currentDay gives for the system locale context's time
        // zone, and isRefreshDue uses that as the start time.
        return DateTimeUtil.currentDay(LocaleContext.systemCurrent().timeZone);
    }

    private static long toMillis(int intervalInFrequency, final TimeUnit2 timeUnit) {
        // A negative count is reported and treated as 1.
        if (intervalInFrequency < 0) {
            ErrorReporter2.report((Object) (STRINGS[0] + intervalInFrequency));
            intervalInFrequency = 1;
        }
        switch (timeUnit) {
        // The int count is multiplied by a long, so the product is computed in long: DAY with 2
        // gives 2 × 3,600,000 × 24 = 172,800,000.
        case HOUR: return intervalInFrequency * millisecondsInHour;
        case DAY:  return intervalInFrequency * millisecondsInHour * 24L;
        // Any unit other than HOUR or DAY throws, with the unit appended to the second decoded
        // message.
        default:   throw new UnsupportedOperationException(STRINGS[1] + timeUnit);
        }
    }
}
