package com.quarelia;

/**
 * A panel that shows a list of report items: its list (FlaggedItemListener) has it lay its items out again and tell
 * its listeners each time the list changes.
 */
public interface ReportPanel {

	/** Lays the panel's items out again after its list changed. */
	void updateLayout();

	/** Tells the panel's listeners that its value changed. */
	void notifyChanged();
}
