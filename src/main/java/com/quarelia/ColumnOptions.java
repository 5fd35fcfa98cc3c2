package com.quarelia;

public class ColumnOptions
{
    /** A field's place among the sort keys of the records it orders (1 first; none or 0: not a sort key), set per field of a view. */
    public static final IntegerPreference SORT_INDEX = new IntegerPreference("sort_index", null, Integer.valueOf(0));
}
