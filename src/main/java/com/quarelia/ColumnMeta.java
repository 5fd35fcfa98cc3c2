package com.quarelia;

import java.util.TimeZone;

public class ColumnMeta
{
    /** The preference type of a column's values (the kind of order they are shown in), or null. */
    private String sortOrder;
    /** The pattern that the user set to format the column's values, or null. */
    private String formatPattern;
    /** Whether a value must be given for the column (nothing marks a column so yet: false until set). */
    private boolean required;

    public ColumnMeta()
    {
    }

    public ColumnMeta(String sortOrder, String formatPattern)
    {
        this.sortOrder = sortOrder;
        this.formatPattern = formatPattern;
    }

    public String getSortOrder()
    {
        return sortOrder;
    }

    public String getFormatPattern()
    {
        return formatPattern;
    }

    public boolean isRequired()
    {
        return required;
    }

    /** The zone that the column's dates are read in; where the meta records none, the machine's. */
    public TimeZone getTimeZone()
    {
        return TimeZone.getDefault();
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }
}
