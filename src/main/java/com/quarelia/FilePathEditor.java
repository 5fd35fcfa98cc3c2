package com.quarelia;

/**
 * An editor of a file path that refreshes once its file chooser saved its state (FilePathRefreshAdapter).
 */
interface FilePathEditor {

	/** Shows the state that the file chooser saved. */
	void refresh();
}
