/*
 * Checks conversion between Unix milliseconds and NtpTimestamp, whose seconds count from 1900 and
 * whose fraction counts 2^32 parts of a second.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NtpTimestampTest {

    @Test
    void countsSecondsFrom1900WithABinaryFractionBothWays() {
        final NtpTimestamp epoch = NtpTimestamp.fromMillis(0L);
        // The Unix epoch lies 2,208,988,800 seconds after the NTP start in 1900.
        assertEquals(2_208_988_800L, epoch.getSeconds());
        assertEquals(0L, epoch.getFraction());
        // The text form is seconds and fraction as eight hex digits each, joined by a dot;
        // 0x83aa7e80 is 2,208,988,800.
        assertEquals("83aa7e80.00000000", epoch.toString());

        final NtpTimestamp later = NtpTimestamp.fromMillis(1_500L);
        assertEquals(2_208_988_801L, later.getSeconds());
        // Half a second is 2^31 out of 2^32, which is 0x80000000.
        assertEquals(0x80000000L, later.getFraction());
        assertEquals(1_500L, later.getEpochMillis());
        assertEquals(later, NtpTimestamp.valueOf("83aa7e81.80000000"));
    }

    @Test
    void readsTimesPastTheEraOf2036() {
        // 2,085,978,496 seconds after 1970 the 32-bit seconds field passes 2^32 and wraps; this
        // instant lies 90 seconds beyond that.
        final long millis = 2_085_978_496_000L + 90_000L;
        final NtpTimestamp next = NtpTimestamp.fromMillis(millis);
        assertEquals(90L, next.getSeconds());
        // The seconds field has wrapped to 90, yet the original milliseconds are still recovered.
        assertEquals(millis, next.getEpochMillis());
    }
}
