package com.quarelia.standardviews;

/**
 * One key of a view's grouping: the column that the rows are grouped by (see {@link SortState#getSortKeys()}).
 */
public class ColumnEntry {

    /** The index of the column in the view's table. */
    public final int index;

    public ColumnEntry(int index) {
        this.index = index;
    }
}
