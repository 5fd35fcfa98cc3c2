package com.quarelia;

/**
 * An editor of file filters that takes in what its file chooser saved (FileFilterRefreshAdapter): it updates its
 * value, then its controls, then refreshes.
 */
interface FileFilterEditor {

	/** Takes in the state that the file chooser saved. */
	void update();

	/** Brings the controls up to date with the value. */
	void updateControls();

	/** Shows the new state. */
	void refresh();
}
