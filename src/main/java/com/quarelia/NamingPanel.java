package com.quarelia;

/**
 * A panel that names an item with a choice of names: its chooser (HostSelector) has it drop its selection and tell
 * its listeners each time the choice changes.
 */
public interface NamingPanel {

	/** Drops the selection that rested on the former choice. */
	void resetSelection();

	/** Tells the panel's listeners that its value changed. */
	void notifyChanged();
}
