package com.quarelia;

/**
 * An editor of file extensions that refreshes once its file chooser saved its state (FileExtensionRefreshAdapter).
 */
interface FileExtensionEditor {

	/** Shows the state that the file chooser saved. */
	void refresh();
}
