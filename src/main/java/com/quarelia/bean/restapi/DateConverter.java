/*
 * Converts between Date values and strings using formats from DateFormatCache, and builds the
 * pattern help text for parse errors. formatDate picks one of three formats from the date's time
 * fields and the static zoneId, and parseDate tries the same three in turn. createFormat maps the
 * time and ms flags to a format for all of these paths.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.FormatSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateConverter {
    /**
     * Shared mutable flag read by formatDate. When it is null, formatDate always uses
     * createFormat(false, false); it starts as "".
     */
    private static String zoneId;

    public static String formatDate(Date c) {
        String flag = getZoneId();
        Calendar cal = CalendarFactory.calendarWithConfig(FormatSettings.forTimeZone(SystemTimeZones.fixedZone));
        cal.setTime(c);
        // Fields 14, 11, 12 and 13 are Calendar MILLISECOND, HOUR_OF_DAY, MINUTE and SECOND, read
        // in the fixedZone calendar.
        boolean templates = cal.get(14) != 0 && flag != null;
        // With a non-null flag, 10:30:00.000 uses createFormat(true, false), 00:00:00.000 uses
        // createFormat(false, false) and 10:30:00.250 uses createFormat(true, true). templates
        // implies haveDate, so createFormat never throws here.
        boolean haveDate = true;

        // Time and milliseconds are only included while the flag is set
        if (!templates && (flag == null || cal.get(11) == 0 && cal.get(12) == 0 && cal.get(13) == 0 && cal.get(14) == 0)) {
            haveDate = false;
        }

        SimpleDateFormat fmt = createFormat(haveDate, templates);
        String s = fmt.format(c);
        // Without a registry instance, zoneId is reset to "" after each call, so a null set
        // earlier lasts for one call.
        if (Bean.getRegistryInstance() == null) {
            setZoneId("");
        }

        return s;
    }

    /**
     * Returns the input unchanged when it is not a String or when parsing raises a
     * RestApiException.
     */
    public static Object tryParseDate(Object value) {
        if (value instanceof String) {
            try {
                return parseDate(((String) value), null);
            } catch (RestApiException e) {
                return value;
            }
        }

        return value;
    }

    public static Date parseDate(String dateString, Object errPointer) throws ValidatingRestException {

        try {
            // Formats are tried from createFormat(false, false) to createFormat(true, true); the
            // first that parses wins, and NumberFormatException counts as a failure.
            return (Date) FormatUtil.parse(createFormat(false, false),
                    dateString);
        } catch (ParseException | NumberFormatException e) {
            try {
                return (Date) FormatUtil.parse(createFormat(true, false),
                        dateString);
            } catch (ParseException | NumberFormatException e1) {
                try {
                    return (Date) FormatUtil.parse(createFormat(true, true),
                            dateString);
                } catch (ParseException | NumberFormatException e2) {

                    // Only the last failure is kept as the cause, and the accepted patterns are
                    // appended to the message.
                    throw new ValidatingRestException(strings[4] + getPatterns(false), e2, errPointer);
                }
            }
        }

    }

    public static Date parseDateOrNull(String dateString) {
        try {
            return parseDate(dateString, null);
        } catch (RestApiException e) {
            return null;
        }
    }

    public static String getPatterns(boolean templates) {

        if (templates) {
            return Messages.getMessage(strings[8]) + strings[2];
        }

        return Messages.getMessage(strings[5]) + strings[3] + createFormat(false, false).toPattern() + strings[6]
                + createFormat(true, false).toPattern() + strings[0]
                + createFormat(true, true).toPattern() + strings[7];
    }

    public static String getDefaultPattern() {
        return strings[1];
    }

    /**
     * ms without time is rejected. true/true gives the date-time format, true/false the date
     * format and false/false the time format.
     */
    public static SimpleDateFormat createFormat(boolean time, boolean ms) {
        if (!time && ms) {
            throw new IllegalArgumentException();
        }
        return time ? (ms ? DateFormatCache.getSystemDateTimeFormat() :
                DateFormatCache.getSystemDateFormat()) : DateFormatCache.getSystemTimeFormat();
    }

    /**
     * Null gives null and a Date is returned as is. Any other non-String raises RestApiException
     * naming the value.
     */
    public static Date toDate(Object date) throws RestApiException {
        if (date == null) {
            return null;
        }

        if (date instanceof Date) {
            return (Date) date;
        }

        if (date instanceof String == false) {
            throw new RestApiException(strings[9] + date);
        }

        return parseDate(((String) date), null);
    }

    public static void setZoneId(String zoneId) {
        DateConverter.zoneId = zoneId;
    }

    public static String getZoneId() {
        return zoneId;
    }

    private static final String[] strings;
    static {
        setZoneId("");

        String[] table = new String[10];
        // The second pass starts at the index the first pass returned.
        int count = unpackStrings("", 30, 97, table, 0);
        unpackStrings("", 22, 101, table, count);
        strings = table;
    }

    /**
     * Splits a packed string into length-prefixed chunks, decodes each chunk and stores it in the table.
     */
    private static int unpackStrings(String packed, int firstLength, int key, String[] table, int count) {
        // Each chunk after the first is preceded by one char whose code is its length. The method
        // returns the next free table index, or count unchanged for empty input.
        int length = packed.length();
        int pos = 0;
        int chunkLength = firstLength;
        if (packed.length() == 0) return count;
        while (true) {
            table[count++] = decodeString(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Each char is XORed with key ^ mask, where mask cycles through seven values by position. The
     * result is interned.
     */
    private static String decodeString(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        } while (++i < chars.length);
        return new String(chars).intern();
    }

}
