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

    /** True where the view has a table whose rows can be summarised. */
    public boolean hasSource() {
        return owner.getTable() != null;
    }
}
