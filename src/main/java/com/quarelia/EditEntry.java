package com.quarelia;

/**
 * The state of an editor that its undo recorder records after an edit.
 */
class EditEntry extends HistoryEntry {

	/** The recorder whose history holds the entry. */
	final UndoRecorder owner;

	EditEntry(UndoRecorder owner) {
		this.owner = owner;
	}
}
