package com.quarelia;

/** What a column node tells about its values: their format, their distinct values (sorted), whether a row holds several. */
public class ColumnMetadata
{
    private final AbstractNode node;

    public ColumnMetadata(AbstractNode node)
    {
        this.node = node;
    }

    /** The node's settings for writing its values. */
    public com.quarelia.util.FormatSettings getFormat()
    {
        return node.getFormatSettings();
    }

    /** The node's distinct values as text, sorted (a missing value left out). */
    public String[] getValues()
    {
        final java.util.TreeSet<String> unique = new java.util.TreeSet<String>();
        for (String text : node.getStringValues())
        {
            if (text != null)
            {
                unique.add(text);
            }
        }
        return unique.toArray(new String[unique.size()]);
    }

    /** The node's distinct values as text, in the order of its column type (see ColumnType#getSortComparator()). */
    public String[] getSortedValues()
    {
        final String[] values = getValues();
        java.util.Arrays.sort(values, node.getColumnType().getSortComparator());
        return values;
    }

    /** The order of the node's values as text: that of its column type (as {@link #getSortedValues()} sorts them). */
    public java.util.Comparator getComparator()
    {
        return node.getColumnType().getSortComparator();
    }

    /** Whether the node holds several values per row. */
    public boolean isMultiValued()
    {
        return node.isMultiValued();
    }
    /** The details of the node's values by which a column type is chosen for them (their precision and digits): this metadata. */
    public ColumnMetadata getDetails()
    {
        return this;
    }

    /** How the node's values are formatted (see {@link #getPattern()}): this metadata. */
    public ColumnMetadata getFormatting()
    {
        return this;
    }

    /** The pattern of the node's format (a date or number format's pattern); null where its format has none. */
    public String getPattern()
    {
        final java.text.Format format = node.getFormat();
        if (format instanceof java.text.SimpleDateFormat)
            return ((java.text.SimpleDateFormat) format).toPattern();
        if (format instanceof java.text.DecimalFormat)
            return ((java.text.DecimalFormat) format).toPattern();
        return null;
    }

    /**
     * How finely the node's dates are given, by the finest of its values: 3 (days), 5 (minutes), 6 (seconds) or
     * 7 (milliseconds); for numbers, the digits of the largest whole part and of the decimal places together.
     */
    public int getPrecision()
    {
        if (!node.isDateTime())
            return getMin();
        final java.util.Calendar calendar = java.util.Calendar.getInstance(node.getTimeZone());
        int precision = 3;
        for (long millis : node.getDateValues())
        {
            if (millis == Long.MIN_VALUE)
                continue;
            calendar.setTimeInMillis(millis);
            if (calendar.get(java.util.Calendar.MILLISECOND) != 0)
                return 7;
            if (calendar.get(java.util.Calendar.SECOND) != 0)
                precision = 6;
            else if (precision < 5 && (calendar.get(java.util.Calendar.MINUTE) != 0 || calendar.get(java.util.Calendar.HOUR_OF_DAY) != 0))
                precision = 5;
        }
        return precision;
    }

    /** The digits of the whole part of the node's largest number (0 where it holds none): the width of a whole-number column. */
    public int getScale()
    {
        int digits = 0;
        for (java.math.BigDecimal number : numbers())
        {
            final java.math.BigDecimal whole = number.setScale(0, java.math.RoundingMode.DOWN).abs();
            digits = Math.max(digits, whole.signum() == 0 ? 1 : whole.precision());
        }
        return digits;
    }

    /** The digits that the node's numbers need in all, whole part and decimal places (see {@link #getScale()}, {@link #getMax()}). */
    public int getMin()
    {
        return getScale() + getMax();
    }

    /** The most decimal places that the node's numbers carry. */
    public int getMax()
    {
        return node.getDecimalPlaces();
    }

    /** The node's values that are numbers, as decimals (a missing or not finite value left out). */
    private java.util.List<java.math.BigDecimal> numbers()
    {
        final java.util.List<java.math.BigDecimal> numbers = new java.util.ArrayList<java.math.BigDecimal>();
        final DataTable2 container = node.getContainer();
        if (container == null)
            return numbers;
        final int rows = container.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            final Object value = container.getValue(node.getIndex(), row);
            if (value instanceof java.math.BigDecimal)
                numbers.add((java.math.BigDecimal) value);
            else if (value instanceof Double || value instanceof Float)
            {
                final double number = ((Number) value).doubleValue();
                if (!Double.isNaN(number) && !Double.isInfinite(number))
                    numbers.add(java.math.BigDecimal.valueOf(number));
            }
            else if (value instanceof Number)
                numbers.add(java.math.BigDecimal.valueOf(((Number) value).longValue()));
        }
        return numbers;
    }
}
