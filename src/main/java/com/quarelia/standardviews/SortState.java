package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The row state of a standard view that its grouped row model is built from: the grouping keys, as column
 * entries of the view's table, and the columns that have an active filter.
 */
public class SortState {

    final ActionTarget owner;

    /** The columns of the view's table that have an active filter. */
    final Set<Integer> activeFilters = new TreeSet<Integer>();

    SortState(ActionTarget owner) {
        this.owner = owner;
    }

    /** The columns that the rows are grouped by, outermost first; keys that the table lacks are left out. */
    public List<ColumnEntry> getSortKeys() {
        final List<ColumnEntry> keys = new ArrayList<ColumnEntry>();
        if (owner.getContext() == null) {
            return keys;
        }
        for (String key : owner.groupingState.getGroupColumns()) {
            final int index = owner.getContext().indexOfColumn(key);
            if (index >= 0) {
                keys.add(new ColumnEntry(index));
            }
        }
        return keys;
    }

    /** Whether the view has active filters (its item list then shows the groups of its filtered rows). */
    public boolean isFiltering() {
        return !getActiveFilters().isEmpty();
    }

    /** The groups of the view's rows: the root of its group tree. */
    public FilterNode getFilters() {
        return owner.rowModel.getTree();
    }

    public Set<Integer> getActiveFilters() {
        return activeFilters;
    }

    public boolean isFiltered(int column) {
        return activeFilters.contains(Integer.valueOf(column));
    }

    /** Whether any column is filtered. */
    public boolean isActive() {
        return !activeFilters.isEmpty();
    }
}
