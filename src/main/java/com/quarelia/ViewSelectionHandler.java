package com.quarelia;

/**
 * Handles the clicks on a report view that select its items ({@link ViewDriver#getSelectionHandler()}).
 */
public interface ViewSelectionHandler {

	/** A single click on the view (not a popup trigger): the view selects what it shows there. */
	void handleClick();
}
