package com.quarelia.dm._legacy;

/**
 * The form that holds a {@link SelectionPanel}: it hears when the panel's list has loaded, closed or changed, and is
 * activated when the panel selects an item by itself.
 */
interface SelectionHost {

	/** The panel's list has loaded: the form brings what it shows up to date. */
	void notifyLoaded();

	/** The form becomes the current one (FormPanel.activate()). */
	void activate();

	/** The panel's list was closed: the form shows itself again. */
	void refresh();

	/** The items ticked in the panel changed: the form brings its state up to date. */
	void updateSelection();
}
