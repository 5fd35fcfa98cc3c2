package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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

    /** Whether the summary is shown as a dashboard; not unless set. */
    boolean dashboard;

    /** The attribute that each view's summary is read from, by view index; none unless set. */
    final Map<Integer, AbstractAttribute> summarySources = new HashMap<Integer, AbstractAttribute>();

    /** The views whose summary is shown as columns, and those whose summary options are shown, by view index. */
    final Set<Integer> shownColumns = new TreeSet<Integer>();
    final Set<Integer> shownOptions = new TreeSet<Integer>();

    public boolean isDashboard() {
        return dashboard;
    }

    public AbstractAttribute getSummarySource(int viewIndex) {
        return summarySources.get(Integer.valueOf(viewIndex));
    }

    /** Shows the summary of the view as columns. */
    public void showColumns(int viewIndex) {
        shownColumns.add(Integer.valueOf(viewIndex));
    }

    /** Shows the summary options of the view. */
    public void showOptions(int viewIndex) {
        shownOptions.add(Integer.valueOf(viewIndex));
    }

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
