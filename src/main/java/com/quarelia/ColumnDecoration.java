package com.quarelia;

/**
 * The format that a parsed column is shown with ({@link ColumnParser}): the number pattern that the parsed text
 * showed. It is given to the column before its values are replaced ({@link #applyTo}) and after ({@link #apply}).
 */
public class ColumnDecoration
{
    final String formatPattern;

    public ColumnDecoration(String formatPattern)
    {
        this.formatPattern = formatPattern;
    }

    public String getFormatPattern()
    {
        return formatPattern;
    }

    /** Gives the column the format pattern, its values, type and preference type staying as they are. */
    public void applyTo(DataTable table, int column)
    {
        final ColumnMeta meta = table.getColumnMeta(column);
        table.setColumnData(column, table.getColumnData(column), table.getColumnType(column),
                meta == null ? null : meta.getSortOrder(), formatPattern, null);
    }

    /** As {@link #applyTo}, once the column holds the parsed values. */
    public void apply(DataTable table, int column)
    {
        applyTo(table, column);
    }
}
