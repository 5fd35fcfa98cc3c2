package com.quarelia.standardviews;

/**
 * The summary rows of a standard view: its grouping settings and whether it has rows to summarise.
 */
public class SummaryModel {

    final ActionTarget owner;

    SummaryModel(ActionTarget owner) {
        this.owner = owner;
    }

    /** The grouping settings of the view. */
    public GroupingState getSettings() {
        return owner.groupingState;
    }

    /** The grouping settings of the view (the name its menu listeners read them under). */
    public GroupingState getOptions() {
        return getSettings();
    }

    /** Whether the overall summary row is offered whatever the view's settings; not unless set. */
    boolean forced;

    /** Whether the overall summary row is offered whatever the view's settings (see {@link #forced}). */
    public boolean isForced() {
        return forced;
    }

    /** True where the view has a table whose rows can be summarised. */
    public boolean hasSource() {
        return owner.getTable() != null;
    }

    /** True where {@code change} alters the summarised rows: the summaries are read from the rows, so a data change. */
    public boolean isAffectedBy(com.quarelia.ChangeEvent2 change) {
        return change.isDataChange();
    }

    /** The summaries are read from the rows as they are shown and are never cached, so they are always up to date. */
    public boolean isUpToDate() {
        return true;
    }
}
