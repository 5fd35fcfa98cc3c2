/*
 * Converts one column's cells into a typed array for a target type and counts the non-empty cells
 * that could not be read. parse builds its readers once before the row loop: a list of date
 * formats for dates, or one number format for decimals and whole numbers. It then walks every row.
 * Cells that are already numbers or dates are taken directly, and trimmed text goes through
 * parseNumber or parseDate, which in strict mode demand that the whole text be consumed. For
 * decimals read from text, scaleOf tracks the widest decimal part seen, and decimalPattern turns
 * it into a display pattern attached to the result.
 */
package com.quarelia;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

/**
 * Reads a column of a table as values of another type (text, whole numbers, decimals, dates or lists of text), the
 * way the column conversions (DateTimeColumn, FieldFormatUpdater) replace a column: the values come out in the form
 * that {@link DataTable#setColumnData} keeps them in, with the check of the values that could not be read.
 */
public class ColumnParser
{
    /**
     * Parses the column's values into {@code type}. Text is read with the pattern where one is given (a date
     * pattern for dates, a number pattern for numbers), else with the forms of the settings' locale; lenient
     * parsing also takes text that is followed by more text, and decimals as whole numbers. The task, where
     * there is one, shows the progress.
     */
    public static ViewModel parse(DataTable table, int column, Class<?> type, String pattern, boolean lenient,
            FormatSettings settings, TaskNode task)
    {
        // Null settings fall back to the default settings, and a missing locale or time zone in
        // them falls back to the JVM's default.
        final FormatSettings format = settings != null ? settings : FormatSettings.DEFAULT;
        final Locale locale = format != null && format.locale != null ? format.locale : Locale.getDefault();
        final TimeZone zone = format != null && format.timeZone != null ? format.timeZone : TimeZone.getDefault();
        final int rowCount = table.getRowCount();

        // Readers are built only for the types that use them, once per call rather than once per
        // row; for the other types they stay null.
        final List<DateFormat> dateFormats = type == TypeTokens.DATE ? dateFormats(pattern, lenient, locale, zone) : null;
        final NumberFormat numberFormat = type == TypeTokens.DOUBLE || type == TypeTokens.INTEGER
                ? numberFormat(pattern, locale) : null;

        final Object values;
        // Primitive arrays cannot hold null, so a missing value is stored as NaN in the double
        // array and as Long.MIN_VALUE in the long arrays; whole numbers and dates share the long
        // layout, with dates as epoch milliseconds.
        if (type == TypeTokens.DOUBLE) values = new double[rowCount];
        else if (type == TypeTokens.INTEGER || type == TypeTokens.DATE) values = new long[rowCount];
        else if (type == TypeTokens.STRING_ARRAY) values = new String[rowCount][];
        else values = new String[rowCount];

        // lost counts non-empty cells that gave no value, scale is the most decimal places any
        // parsed text showed, and textRead records whether any decimal came from text rather than
        // from a number or date cell.
        int lost = 0;
        int scale = 0;
        boolean textRead = false;
        for (int row = 0; row < rowCount; row++)
        {
            if (task != null) task.setProgressRatio(row, rowCount);
            final Object source = table.getValue(column, row);
            // Only string cells yield text, and it is trimmed; a non-null cell of any other type
            // has null text, so unless it is a number or date it reads as no value and counts as
            // lost.
            final String text = source == null ? null : source instanceof String ? ((String) source).trim() : null;
            // Null and blank cells are empty: they store the missing marker but are never counted
            // as lost.
            final boolean empty = source == null || (text != null && text.isEmpty());

            if (type == TypeTokens.DOUBLE)
            {
                // Number cells are kept as they are and date cells become their epoch
                // milliseconds, so only string cells go through the number format.
                Number n = empty ? null : source instanceof Number ? (Number) source
                        : source instanceof Date ? Long.valueOf(((Date) source).getTime()) : parseNumber(numberFormat, text, lenient);
                // Scale is taken only from text, so number and date cells never widen the derived
                // decimal pattern.
                if (n != null && text != null)
                {
                    textRead = true;
                    scale = Math.max(scale, scaleOf(text, numberFormat));
                }
                ((double[]) values)[row] = n == null ? Double.NaN : n.doubleValue();
                if (n == null && !empty) lost++;
            }
            else if (type == TypeTokens.INTEGER)
            {
                Number n = empty ? null : source instanceof Number ? (Number) source
                        : source instanceof Date ? Long.valueOf(((Date) source).getTime()) : parseNumber(numberFormat, text, lenient);
                // In strict mode a value with a fraction is rejected, so "2.5" becomes missing and
                // is counted as lost; in lenient mode it is kept and longValue truncates it to 2.
                if (n != null && !lenient && n.doubleValue() != Math.rint(n.doubleValue())) n = null;
                ((long[]) values)[row] = n == null ? Long.MIN_VALUE : n.longValue();
                if (n == null && !empty) lost++;
            }
            else if (type == TypeTokens.DATE)
            {
                // A number cell is taken as epoch milliseconds.
                Date d = empty ? null : source instanceof Date ? (Date) source
                        : source instanceof Number ? new Date(((Number) source).longValue()) : parseDate(dateFormats, text, lenient);
                ((long[]) values)[row] = d == null ? Long.MIN_VALUE : d.getTime();
                if (d == null && !empty) lost++;
            }
            else if (type == TypeTokens.STRING_ARRAY)
            {
                ((String[][]) values)[row] = source == null ? null : source instanceof String[] ? (String[]) source
                        : new String[] { table.getString(column, row) };
            }
            else
            {
                ((String[]) values)[row] = source == null ? null : table.getString(column, row);
            }
        }
        // The last report inside the loop is rowCount - 1 of rowCount, so completion is reported
        // once more after the loop.
        if (task != null) task.setProgressRatio(rowCount, rowCount);

        final ViewModel model = new ViewModel();
        model.values = values;
        // The loss check carries the count of unreadable cells together with the target type.
        model.lossCheck = new ValueLossCheck(lost, type);
        // A derived decoration is added only for decimal columns where at least one value came
        // from text and no explicit pattern was given; a widest scale of 2, for example, gives the
        // pattern "0.00".
        if (type == TypeTokens.DOUBLE && textRead && pattern == null)
        {
            // the decimals that the text showed become the column's number pattern
            final ColumnDecoration decoration = new ColumnDecoration(decimalPattern(scale));
            model.decoration = decoration;
            // The same decoration object serves as both the model's display decoration and its
            // post-processor.
            model.postProcessor = decoration;
        }
        return model;
    }

    /**
     * With a pattern, only that one format is used. Otherwise the list order is the order in which
     * parseDate tries them: locale date-time forms (short, medium, long), then date-only forms,
     * then the fixed ISO-style patterns last.
     */
    private static List<DateFormat> dateFormats(String pattern, boolean lenient, Locale locale, TimeZone zone)
    {
        final List<DateFormat> formats = new ArrayList<>();
        if (pattern != null && !pattern.isEmpty())
        {
            formats.add(new SimpleDateFormat(pattern, locale));
        }
        else
        {
            final int[] styles = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG };
            for (int style : styles) formats.add(DateFormat.getDateTimeInstance(style, style, locale));
            for (int style : styles) formats.add(DateFormat.getDateInstance(style, locale));
            // These fixed patterns use Locale.ROOT, so they read the same text whatever the
            // settings' locale.
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT));
            formats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT));
            formats.add(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT));
        }
        // Leniency and the time zone are applied to every format in the list, including one built
        // from a pattern.
        for (DateFormat f : formats)
        {
            f.setLenient(lenient);
            f.setTimeZone(zone);
        }
        return formats;
    }

    private static NumberFormat numberFormat(String pattern, Locale locale)
    {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        // A pattern is applied only when the locale's format is a DecimalFormat; any other format
        // is used as it comes.
        if (pattern != null && !pattern.isEmpty() && format instanceof java.text.DecimalFormat)
        {
            try
            {
                ((java.text.DecimalFormat) format).applyPattern(pattern);
            }
            catch (IllegalArgumentException notANumberPattern)
            {
                // An invalid pattern is dropped for a fresh locale number format, so the
                // conversion goes on instead of failing.
                format = NumberFormat.getNumberInstance(locale);
            }
        }
        return format;
    }

    private static Number parseNumber(NumberFormat format, String text, boolean lenient)
    {
        // Null text, which comes from non-string cells, reads as no value.
        if (text == null) return null;
        final ParsePosition position = new ParsePosition(0);
        final Number n = format.parse(text, position);
        // Strict mode rejects trailing text: "12abc" parses as 12 but stops at index 2 of 5, so
        // null is returned, while lenient mode returns 12.
        if (n == null || (!lenient && position.getIndex() != text.length())) return null;
        return n;
    }

    private static Date parseDate(List<DateFormat> formats, String text, boolean lenient)
    {
        if (text == null) return null;
        // Each format starts from its own ParsePosition at 0, and the first one that reads the
        // text (the whole text in strict mode) wins.
        for (DateFormat format : formats)
        {
            final ParsePosition position = new ParsePosition(0);
            final Date d = format.parse(text, position);
            if (d != null && (lenient || position.getIndex() == text.length())) return d;
        }
        return null;
    }

    /** The number of decimal places the text shows after the locale's decimal separator. */
    private static int scaleOf(String text, NumberFormat format)
    {
        // The separator comes from the format's symbols, and '.' is used for a format that is not
        // a DecimalFormat.
        final char separator = format instanceof java.text.DecimalFormat
                ? ((java.text.DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator() : '.';
        // Only the last separator counts, along with the digits right after it: with '.' as the
        // separator, "1,234.50" gives 2 and "42" gives 0.
        final int at = text.lastIndexOf(separator);
        if (at < 0) return 0;
        int digits = 0;
        for (int i = at + 1; i < text.length() && Character.isDigit(text.charAt(i)); i++) digits++;
        return digits;
    }

    private static String decimalPattern(int scale)
    {
        // Scale 0 gives "0" and scale 3 gives "0.000", because the first added place brings the
        // point with it.
        final StringBuilder pattern = new StringBuilder("0");
        for (int d = 0; d < scale; d++) pattern.append(d == 0 ? ".0" : "0");
        return pattern.toString();
    }
}
