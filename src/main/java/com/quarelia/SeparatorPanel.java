package com.quarelia;

/**
 * The panel of a data selector that refreshes its state once the selector's task has run (FilteredItemTaskB).
 */
interface SeparatorPanel {

	/** Brings the panel's state up to date with the selection. */
	void refreshState();
}
