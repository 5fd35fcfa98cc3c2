/*
 * Checks moving a time between zones by keeping its wall-clock reading: reading takes London's
 * clock time to the same clock time in Tokyo, and writing goes back.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class TimeZoneConverterTest {

    private static long at(final String instant) {
        return Instant.parse(instant).toEpochMilli();
    }

    @Test
    void shiftsADatesWallClockFromTheSourceZoneOnReadingAndBackOnWriting() {
        final TimeZoneConverter converter = new TimeZoneConverter(TimeZone.getTimeZone("Europe/London"), TimeZone.getTimeZone("Asia/Tokyo"));
        // In June London is UTC+1, so 12:00Z reads 13:00 there; 13:00 in Tokyo, UTC+9, is 04:00Z.
        assertEquals(at("2021-06-01T04:00:00Z"), converter.convert(new Date(at("2021-06-01T12:00:00Z")), ConversionMode.READING));
        assertEquals(at("2021-01-15T03:00:00Z"), converter.convert(at("2021-01-15T12:00:00Z"), ConversionMode.READING));
        assertEquals(at("2021-06-01T12:00:00Z"), converter.convert(at("2021-06-01T04:00:00Z"), ConversionMode.WRITING));
    }
}
