package com.quarelia;

public class ColumnOptions
{
    /** The choice of a view's label column that hides the labels (ColumnListModel), by its id. */
    public static final com.quarelia.util.SortableName MISSING_VALUE = new com.quarelia.util.SortableName("none");

    /** A field's place among the sort keys of the records it orders (1 first; none or 0: not a sort key), set per field of a view. */
    public static final IntegerPreference SORT_INDEX = new IntegerPreference("sort_index", null, Integer.valueOf(0));
}
