package com.quarelia.util;

/**
 * A dialog that builds a value from what the user entered: its confirming button (ActionCallback) has it build the
 * value, and keeps it open with the message where that fails; its error button (DelegatingActionListener) has it
 * show its error.
 */
interface ValueDialog {

	/** Builds the value from what the dialog holds; fails with the message to show where it can't. */
	void buildResult() throws LocalizedException;

	/** Shows the dialog's error. */
	void showError();
}
