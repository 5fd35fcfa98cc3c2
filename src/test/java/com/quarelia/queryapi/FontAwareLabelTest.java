/*
 * Checks how FontAwareLabel reads JDBC values: it turns local dates and date-times into Date
 * instants in a calendar's zone, and gives precision and scale only for numeric field types. The
 * result row and the column metadata are both dynamic proxies, so no driver or database is
 * involved. The row answers by the requested Java type and the metadata by column index.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class FontAwareLabelTest {

    private final FontAwareLabel reader = new FontAwareLabel();

    /** A result row whose getObject(column, type) answers the value held for that type. */
    private static ResultSet row(final Map<Class<?>, Object> values) {
        // Every call on this proxy returns the value mapped to its second argument, the requested
        // type. An empty map therefore stands for a column holding SQL null.
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] {ResultSet.class},
                (proxy, method, args) -> values.get((Class<?>) args[1]));
    }

    /** Column details: precision 10 * column, scale column - 2 (columns count from 1). */
    private static ResultSetMetaData columns() {
        return (ResultSetMetaData) Proxy.newProxyInstance(ResultSetMetaData.class.getClassLoader(),
                new Class<?>[] {ResultSetMetaData.class}, (proxy, method, args) -> {
                    final int column = (Integer) args[0];
                    // Any method other than getPrecision returns the scale formula. For driver
                    // column 3 this gives precision 30 and scale 1, and for column 2 it gives
                    // scale 0.
                    return method.getName().equals("getPrecision") ? 10 * column : column - 2;
                });
    }

    @Test
    void readsLocalDatesAndTimesInTheCalendarsZone() throws Exception {
        final Calendar plusTwo = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
        final Calendar minusFive = Calendar.getInstance(TimeZone.getTimeZone("GMT-05:00"));
        final ResultSet row = row(Map.of(LocalDateTime.class, LocalDateTime.of(2021, 3, 4, 5, 6),
                LocalDate.class, LocalDate.of(2021, 3, 4)));
        // 05:06 local time in GMT+02:00 is 03:06 UTC, which shows that the calendar's offset is
        // subtracted and not the JVM default.
        assertEquals(Date.from(Instant.parse("2021-03-04T03:06:00Z")), reader.readLocalDateTime(row, 1, plusTwo));
        // a date is taken at midnight where the calendar is
        assertEquals(Date.from(Instant.parse("2021-03-04T05:00:00Z")), reader.readLocalDate(row, 1, minusFive));
        // When getObject yields null, both readers return null rather than a date.
        assertNull(reader.readLocalDateTime(row(Map.of()), 1, plusTwo));
        assertNull(reader.readLocalDate(row(Map.of()), 1, minusFive));
    }

    @Test
    void givesPrecisionAndScaleOnlyForNumbersAndNoScaleBelowOne() throws Exception {
        // the column index is zero-based, the driver's is one-based
        assertEquals(30, reader.precisionOf(Long.class, columns(), 2));
        // Index 2 maps to driver column 3, whose scale is 3 - 2 = 1.
        assertEquals(1, reader.scaleOf(Double.class, columns(), 2));
        assertNull(reader.scaleOf(Double.class, columns(), 1)); // scale 0
        // A text type gets no precision, even though the metadata would answer 30.
        assertNull(reader.precisionOf(String.class, columns(), 2));
        assertNull(reader.scaleOf(LocalDate.class, columns(), 3));
    }
}
