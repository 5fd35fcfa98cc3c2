/*
 * Formats and parses java.util.Date values as text and JSON, using a pattern table in strings that
 * is resolved through DateFormatCache. Every format is built from settings whose locale and week
 * rules are replaced with the fixed US locale and ISO rules, so only the caller's time zone
 * carries through. When formatting, the pattern is chosen per value: a date at exact midnight, or
 * one bound to a suitably patterned date field or column, gets strings[0], and anything else gets
 * strings[5]. Parsing tries four patterns in a fixed order and reports the one that matched.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.DateFieldFormattingOptions;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatUtil;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;
import com.quarelia.util.ParseFailedException;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.WeekRules;

public class DateUtils {
    public static final String DATE_PATTERN = "";
    public static final String DATE_TIME_PATTERN = "";
    public static final String DATE_TIME_MILLIS_PATTERN = "";

    /**
     * Fixed locale substituted into every FormatSettings derived here, whatever locale the caller
     * passed.
     */
    private static final Locale locale = Locale.US;

    /**
     * Week rules paired with the fixed locale in every derived FormatSettings, including the
     * calendar isMidnight builds.
     */
    private static final WeekRules settings = WeekRules.ISO;

    /**
     * Table filled by the static initializer; by use, indexes 0, 5, 6 and 7 are format patterns,
     * 1, 3 and 4 build parse-failure messages, and 2 prefixes error reports.
     */
    private static final String[] strings;

    /**
     * Keys the cache on the normalized settings, so callers that differ only in locale or week
     * rules share one cache key.
     */
    private static DateFormatCache newFormatFactory(FormatSettings dateSettings) {
        return DateFormatCache.forKey(DateUtils.withLocale(dateSettings));
    }

    private static FormatSettings withLocale(FormatSettings dateSettings) {
        return new FormatSettings(locale, dateSettings.timeZone, settings);
    }

    // Optionally replaces the time zone of the given settings with the default one
    private static FormatSettings resolveSettings(FormatSettings dateSettings, boolean useDefaultTimeZone) {
        if (!useDefaultTimeZone) {
            return dateSettings;
        }
        return new FormatSettings(locale, SystemTimeZones.DEFAULT, settings);
    }

    /**
     * Uses the strings[5] format when includeTime is set and the strings[0] format otherwise; a
     * null date returns null before the settings are touched.
     */
    public static String formatDate(Date date, FormatSettings dateSettings, boolean useDefaultTimeZone, boolean includeTime) {
        if (date == null) {
            return null;
        }
        dateSettings = DateUtils.resolveSettings(dateSettings, useDefaultTimeZone);
        SimpleDateFormat simpleDateFormat = includeTime ? DateUtils.createDateFormat(dateSettings) : DateUtils.createDefaultFormat(dateSettings);
        return simpleDateFormat.format(date);
    }

    public static Date parseDate(String string, FormatSettings dateSettings, boolean useDefaultTimeZone, boolean includeTime) throws ParseFailedException {
        if (string == null) {
            return null;
        }
        dateSettings = DateUtils.resolveSettings(dateSettings, useDefaultTimeZone);
        // Runs the full fallback chain first; the result is narrowed only when includeTime is
        // false.
        Date date = DateUtils.parseDate(string, (SchemaField) null, dateSettings);
        if (includeTime || date == null) {
            return date;
        }
        // Formatting with the strings[0] format and parsing that text back resets every field that
        // pattern does not print; if the reparse fails, the fully parsed value is returned
        // unchanged.
        SimpleDateFormat simpleDateFormat = DateUtils.createDefaultFormat(dateSettings);
        try {
            date = (Date) FormatUtil.parseObject(simpleDateFormat, simpleDateFormat.format(date));
        }
        catch (ParseException parseException) {
            // keep the value parsed above
        }
        return date;
    }

    /**
     * The four create methods differ only in the pattern index they pass to the cache; the public
     * getters below just expose them.
     */
    private static SimpleDateFormat createDateFormat(FormatSettings dateSettings) {
        return DateUtils.newFormatFactory(dateSettings).getFormat(strings[5]);
    }

    private static SimpleDateFormat createDefaultFormat(FormatSettings dateSettings) {
        return DateUtils.newFormatFactory(dateSettings).getFormat(strings[0]);
    }

    private static SimpleDateFormat createLongFormat(FormatSettings dateSettings) {
        return DateUtils.newFormatFactory(dateSettings).getFormat(strings[6]);
    }

    private static SimpleDateFormat createShortFormat(FormatSettings dateSettings) {
        return DateUtils.newFormatFactory(dateSettings).getFormat(strings[7]);
    }

    public static SimpleDateFormat getDateFormat(FormatSettings dateSettings) {
        return DateUtils.createDateFormat(dateSettings);
    }

    public static SimpleDateFormat getTimeFormat(FormatSettings dateSettings) {
        return DateUtils.createDefaultFormat(dateSettings);
    }

    public static SimpleDateFormat selectFormat(Date date, SchemaField schemaField, FormatSettings dateSettings) {
        // Picks strings[5] only when the date has a nonzero time of day in the settings' zone and
        // the field is not a patterned date field. Example: 14:30 on any day with a null field
        // gives strings[5], while 00:00:00.000 gives strings[0] whatever the field.
        if (!DateUtils.isMidnight(date, dateSettings) && !DateUtils.isDateField(schemaField)) {
            return DateUtils.createDateFormat(dateSettings);
        }
        return DateUtils.createDefaultFormat(dateSettings);
    }

    public static String formatDate(Date date, SchemaField schemaField, FormatSettings dateSettings) {
        if (date == null) {
            return null;
        }
        return DateUtils.selectFormat(date, schemaField, dateSettings).format(date);
    }

    public static JsonElement toJson(Date date, SchemaField schemaField, FormatSettings dateSettings) {
        if (date == null) {
            // A null date maps to JsonNull rather than a null reference, so the result can go
            // straight into a Gson tree.
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(DateUtils.formatDate(date, schemaField, dateSettings));
    }

    public static String formatDate(Date date, FormatSettings dateSettings) {
        return DateUtils.formatDate(date, (SchemaField) null, dateSettings);
    }

    public static String formatDate(Date date, RequestContext requestContext, FormatSettings dateSettings) {
        if (date == null) {
            return null;
        }
        // Same selection as the SchemaField overload, except that the date test reads the request
        // context's type and format state.
        return DateUtils.selectFormat(date, requestContext, dateSettings).format(date);
    }

    public static SimpleDateFormat selectFormat(Date date, RequestContext requestContext, FormatSettings dateSettings) {
        if (!DateUtils.isMidnight(date, dateSettings) && !DateUtils.isDateColumn(requestContext)) {
            return DateUtils.createDateFormat(dateSettings);
        }
        return DateUtils.createDefaultFormat(dateSettings);
    }

    private static boolean isDateField(SchemaField schemaField) {
        // True only when the field is typed DATE, carries DateFieldFormattingOptions, and has a
        // non-null pattern whose tokens do not match PatternTokenizer's tertiary term; a null
        // field gives false.
        if (schemaField != null && schemaField.type == FieldType2.DATE && schemaField.formatting instanceof DateFieldFormattingOptions) {
            String string = ((DateFieldFormattingOptions) schemaField.formatting).pattern;
            return !(string == null || PatternTokenizer.matchesTertiaryTerm(PatternTokenizer.tokenize(string)));
        }
        return false;
    }

    private static boolean isDateColumn(RequestContext requestContext) {
        if (requestContext != null && requestContext.getConnection() == DataType2.DATE) {
            DataFormatOptions columnState = requestContext.getState();
            // A context typed DATE but with no state object, or with a null pattern, still counts
            // as not a date column.
            if (columnState == null) {
                return false;
            }
            String string = columnState.datePattern;
            return !(string == null || PatternTokenizer.matchesTertiaryTerm(PatternTokenizer.tokenize(string)));
        }
        return false;
    }

    private static boolean isMidnight(Date date, FormatSettings dateSettings) {
        if (date == null) {
            return false;
        }
        // The calendar uses the settings' time zone, so the same instant can be midnight in one
        // zone and not in another; hour, minute, second and millisecond must all be zero, so
        // 00:00:00.001 returns false.
        Calendar calendar = CalendarFactory.calendarForDate(DateUtils.withLocale(dateSettings), date);
        if (calendar.get(Calendar.HOUR_OF_DAY) != 0) {
            return false;
        }
        if (calendar.get(Calendar.MINUTE) != 0) {
            return false;
        }
        if (calendar.get(Calendar.SECOND) != 0) {
            return false;
        }
        return calendar.get(Calendar.MILLISECOND) == 0;
    }

    public static SimpleDateFormat getDefaultDateFormat(FormatSettings dateSettings) {
        return DateUtils.createDateFormat(dateSettings);
    }

    public static Date parseDate(String string, SchemaField schemaField, FormatSettings dateSettings) throws ParseFailedException {
        // Returns only the date half of the pair and raises the same ParseFailedException.
        return DateUtils.parseWithFormat(string, schemaField, dateSettings).getFirst();
    }

    // Tries each known format in turn and returns the parsed date with the format that matched
    public static Pair3<Date, SimpleDateFormat> parseWithFormat(String string, SchemaField schemaField, FormatSettings dateSettings) throws ParseFailedException {
        if (string == null) {
            return null;
        }
        // Order matters: strings[5] is tried first, then strings[0], strings[6] and strings[7],
        // and the first format that parses wins, so text accepted by two patterns always gets the
        // earlier one.
        Pair3<Date, SimpleDateFormat> result = DateUtils.tryParse(DateUtils.createDateFormat(dateSettings), string);
        if (result != null) {
            return result;
        }
        result = DateUtils.tryParse(DateUtils.createDefaultFormat(dateSettings), string);
        if (result != null) {
            return result;
        }
        result = DateUtils.tryParse(DateUtils.createLongFormat(dateSettings), string);
        if (result != null) {
            return result;
        }
        result = DateUtils.tryParse(DateUtils.createShortFormat(dateSettings), string);
        if (result != null) {
            return result;
        }
        // When every format fails, the message names the schema field if one was given and
        // otherwise uses the generic strings[1] prefix.
        if (schemaField != null) {
            String name = schemaField.name;
            throw new ParseFailedException(strings[3] + name + strings[4] + string + "");
        }
        throw new ParseFailedException(strings[1] + string + "");
    }

    private static Pair3<Date, SimpleDateFormat> tryParse(SimpleDateFormat simpleDateFormat, String string) {
        try {
            // A mismatch here is an expected outcome of probing formats, so it is dropped and null
            // is returned for the caller to try the next format.
            Date date = (Date) FormatUtil.parseObject(simpleDateFormat, string);
            return new Pair3<>(date, simpleDateFormat);
        }
        catch (ParseException | NumberFormatException exception) {
            // the text does not match this format
        }
        catch (Exception exception) {
            // Any other exception is reported together with the input text but still yields null,
            // so one failing format does not stop the remaining attempts.
            ErrorReporter2.report(exception, strings[2] + string);
        }
        return null;
    }

    static {
        // Fills the eight-entry table from two character blobs; each blob is a run of chunks, each
        // chunk is preceded by one character giving its length, and each finished chunk becomes
        // the next table entry in order.
        String[] decoded = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        // The first blob starts with key 3 and an initial chunk length of 10; the second, set up
        // below, uses key 54 and 21.
        int key = 3;
        boolean lastBlob = false;
        if (blob.length() != 0) while (true) {
            // Steps past the length character, or from -1 to 0 for the first chunk, so the
            // substring starts on the chunk's first character.
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each character is masked with the blob key and a seven-value cycle
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                // XOR with key ^ mask is its own inverse, so the same mask cycle restores each
                // character; the cycle restarts at index 0 for every chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves onto the next length character, whose value becomes the next chunk length when
            // it still lies inside the blob.
            position += chunkLength;
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The loop ends once the second blob is consumed; otherwise the state is reset for
            // that blob.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            key = 54;
            lastBlob = true;
        }
        strings = decoded;
    }
}
