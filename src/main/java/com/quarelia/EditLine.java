/*
 * Holds a mutable name, index and line count for one edit, tied to the UndoRecorder that owns it.
 */
package com.quarelia;

class EditLine {
	String name;
	int index;
	int lineCount;
	final UndoRecorder owner;

	EditLine(UndoRecorder owner) {
		this.owner = owner;
	}
}
