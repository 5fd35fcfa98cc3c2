package com.quarelia;

/**
 * A state in the undo history of an editor: its text and the selection in it.
 */
class HistoryEntry {

	/** The text of the editor. */
	String name;

	/** The start of the selection. */
	int lineCount;

	/** The end of the selection. */
	int index;
}
