package com.quarelia;

/**
 * A menu item that opens a dialog to edit an option (SelectionStateListener updates the texts of the primary one
 * when the selection changes).
 */
public interface DialogItem {

	/** Shows the given title and message in the dialog from now on, in place of those it was made with. */
	void update(String title, String message);
}
