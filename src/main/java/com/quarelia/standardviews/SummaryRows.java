package com.quarelia.standardviews;

import java.util.List;

/**
 * Which group header and summary rows a grouped view shows, and which of its groups are expanded. Each view
 * keeps one in its {@link GroupingState}; the grouped row model ({@link Named}) reads it as its options.
 */
public class SummaryRows {

    /** The grouping settings that these rows belong to. */
    final GroupingState state;

    public boolean showGroupHeaderRows = true;

    public boolean showGroupValuesInBold;

    public boolean showGroupSummaryRows;

    public boolean showGroupSummaryRowsAtTop;

    public boolean showOverallSummaryRow;

    public boolean frozenSummaryBar;

    /** Whether the overall summary row is shown in the frozen bar above the rows (the column header panel). */
    boolean isPanelVisible() {
        return showOverallSummaryRow && frozenSummaryBar;
    }

    /** The expanded groups, one node a group value; a group is expanded where its node's state is not 0. */
    final TableAggNode expanded = new TableAggNode();

    SummaryRows(GroupingState state) {
        this.state = state;
    }

    /** The options of the grouped rows of {@code view}: those of its grouping settings. */
    static SummaryRows create(ActionTarget view, SortState sort) {
        return view.groupingState.summaryRows;
    }

    /** Keeps the expanded groups that {@code model}'s groups still have, dropping the others. */
    void attach(Named model) {
        expanded.syncChildren(model, model.rootGroup, 0);
    }

    /** True where the rows of {@code group} are shown: the whole table, or an expanded group. */
    boolean accepts(FilterNode group) {
        if (group.isRoot()) {
            return true;
        }
        final TableAggNode node = find(group, false);
        return node != null && node.expansionState != 0;
    }

    /** True where the column with key {@code key} is summarised. */
    boolean isSummaryColumn(Named model, String key) {
        return indexOf(state.summaryColumns, key) >= 0;
    }

    /** True where the rows are grouped by the column with key {@code key} under a header (all but the last). */
    boolean isHeaderColumn(Named model, String key) {
        final int index = indexOf(state.groupColumns, key);
        return index >= 0 && index < state.groupColumns.size() - 1;
    }

    /** True where the column with key {@code key} is the last (innermost) that the rows are grouped by. */
    boolean isSortColumn(Named model, String key) {
        final int index = indexOf(state.groupColumns, key);
        return index >= 0 && index == state.groupColumns.size() - 1;
    }

    /** Stops grouping and summarising by the column with key {@code key}; its groups are no longer expanded. */
    void removeColumn(String key) {
        int index = indexOf(state.groupColumns, key);
        if (index >= 0) {
            state.groupColumns.remove(index);
        }
        index = indexOf(state.summaryColumns, key);
        if (index >= 0) {
            state.summaryColumns.remove(index);
        }
        expanded.collapseLevel(key);
    }

    /** Expands {@code group}; where {@code keepChildren} is false, its nested groups start collapsed. */
    void setExpanded(FilterNode group, boolean keepChildren) {
        final TableAggNode node = find(group, true);
        node.expansionState = 1;
        if (!keepChildren) {
            node.childNodes.clear();
        }
    }

    /** Collapses {@code group}; where {@code keepChildren} is false, its nested groups are collapsed as well. */
    void setCollapsed(FilterNode group, boolean keepChildren) {
        final TableAggNode node = find(group, false);
        if (node == null) {
            return;
        }
        node.expansionState = 0;
        if (!keepChildren) {
            node.childNodes.clear();
        }
    }

    /** Shows {@code view}'s rows again as these options now group them. */
    void refresh(ActionTarget view) {
        view.tableModel.clearRowMap();
        view.tableModel.fireTableDataChanged();
    }

    /** Applies the changed row options to {@code view}. */
    void apply(ActionTarget view) {
        refresh(view);
    }

    /** The node of {@code group} in the expanded groups, made on the way where {@code create} is true. */
    private TableAggNode find(FilterNode group, boolean create) {
        if (group.isRoot()) {
            return expanded;
        }
        final TableAggNode parent = find(group.parent, create);
        if (parent == null) {
            return null;
        }
        for (TableAggNode child : parent.childNodes) {
            if (child.matchesKey(group.entry)) {
                return child;
            }
        }
        if (!create) {
            return null;
        }
        final TableAggNode child = new TableAggNode(group.entry.level, group.entry.valueString);
        parent.childNodes.add(child);
        return child;
    }

    private static int indexOf(List<String> keys, String key) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }
}
