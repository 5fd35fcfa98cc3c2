/*
 * Compares dates by calendar day, using a calendar chosen for a locale, and trims timestamps to
 * the precision a DateFormat prints. isToday feeds the current time into isSameDay, which turns
 * both Dates into calendars and hands them to sameDay for the field comparison. normalize
 * round-trips a millisecond value through format and parse and uses Long.MIN_VALUE as its failure
 * marker. normalizeDate maps that marker, and a null input, to null. Error messages come from the
 * strings table that the static block fills.
 */
package com.quarelia.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
    private static final String[] strings;

    /**
     * Null dates are rejected before the spec is read. Each date gets its own calendar from
     * CalendarFactory for the spec's locale, so both are read under the same calendar rules.
     */
    public static boolean isSameDay(final Date date1, final Date date2, final DateFormatSpec dateFormatSpec) {
        if (date1 == null || date2 == null) {
        	throw new IllegalArgumentException(strings[1]);
        }
        final Calendar calendar = CalendarFactory.calendarFor(dateFormatSpec.locale);
        calendar.setTime(date1);
        final Calendar calendar2 = CalendarFactory.calendarFor(dateFormatSpec.locale);
        calendar2.setTime(date2);
        return sameDay(calendar, calendar2);
    }

    public static boolean sameDay(final Calendar cal1, final Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            final String[] ab = strings;
            final int n = 0;
            throw new IllegalArgumentException(ab[n]);
        }
        // Era, year and day-of-year must all match. The era check keeps equal year numbers in
        // different eras apart, and day-of-year avoids a separate month and day comparison.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(final Date date, final DateFormatSpec dateFormatSpec) {
        return isSameDay(date, CalendarFactory.calendarFor(dateFormatSpec.locale).getTime(), dateFormatSpec);
    }

    public static Long normalizeDate(final Long n, final DateFormat dateFormat) {
        if (n == null) {
            return n;
        }
        final long normalize = normalize(n, dateFormat);
        if (normalize == Long.MIN_VALUE) {
            return null;
        }
        return normalize;
    }

    /**
     * For example, with a pattern that prints only the date, a value at 14:35 comes back as
     * midnight of that day in the format's time zone. An input of Long.MIN_VALUE is returned as it
     * is, and a ParseException also yields that value, so callers cannot tell the two cases apart.
     */
    public static long normalize(final long n, final DateFormat dateFormat) {
        if (n == Long.MIN_VALUE) {
            return n;
        }
        try {
            return dateFormat.parse(dateFormat.format(new Date(n))).getTime();
        }
        catch (ParseException ex) {
            return Long.MIN_VALUE;
        }
    }

    static {
        // Decodes the packed string table of length-prefixed, XOR-masked chunks
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char chunkLength = '\u001a';
        int position = -1;
        while (!packed.isEmpty()) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (25 ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
