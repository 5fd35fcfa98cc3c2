package com.quarelia;

/**
 * The owner of a panel of selectable rows (LabelledPanel): it is told when the rows that are chosen change.
 */
public interface RowSelector {

	void onSelectionChanged();
}
