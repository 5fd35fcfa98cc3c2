package com.quarelia;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * The display formats a loader gives the columns of a fetched table: the number format of a numeric column, the date
 * pattern of a date column, and the decimal-degree format of the first (latitude) and second (longitude) coordinate.
 */
public class ColumnFormats
{
    public static final ColumnFormats NUMERIC = new ColumnFormats(new DecimalFormat("0"));
    public static final ColumnFormats DATE = new ColumnFormats(null);
    public static final ColumnFormats FIRST_COORDINATE = new ColumnFormats(new DecimalFormat("0.######"));
    public static final ColumnFormats SECOND_COORDINATE = new ColumnFormats(new DecimalFormat("0.######"));

    /** The format the column takes in place of its own number format, where this one is set. */
    private final Format format;

    private ColumnFormats(Format format)
    {
        this.format = format;
    }

    /** Turns the column's own number format on, or off so that its values show as plain digits. */
    public void setEnabled(AbstractNode column, boolean enabled)
    {
        column.getInput().setFormat(enabled ? null : format);
    }

    /** Shows the column's values with the given pattern. */
    public void apply(AbstractNode column, String pattern)
    {
        column.getInput().setStoredPattern(pattern);
    }

    /** Shows the table's column with this format (on), or with its own format again (off). */
    public void apply(DataTable table, int column, boolean enabled)
    {
        table.getColumn(column).getInput().setFormat(enabled ? format : null);
    }
}
