package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

/**
 * The grouping settings of a standard view: the keys of the columns that its rows are grouped by (in order),
 * those of the columns that are summarised, and the summary rows that are shown.
 */
public class GroupingState {

    /** The keys of the columns that the rows are grouped by, outermost first. */
    final List<String> groupColumns = new ArrayList<String>();

    /** The keys of the columns that are summarised. */
    final List<String> summaryColumns = new ArrayList<String>();

    /** Which group header and summary rows are shown. */
    public final SummaryRows summaryRows = new SummaryRows(this);

    /** The same rows, as the view's menu reads them (its options). */
    public final SummaryRows options = summaryRows;

    public List<String> getGroupColumns() {
        return groupColumns;
    }

    public List<String> getSummaryColumns() {
        return summaryColumns;
    }

    /** The levels of the grouped rows: the columns they are grouped by (as {@link #getGroupColumns()}). */
    public List<String> getRowList() {
        return groupColumns;
    }
}
