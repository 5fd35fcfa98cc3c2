package com.quarelia;

/**
 * An editor that commits its value when the user leaves it, unless that is switched off while a key of its own
 * (CellEditorTextArea's) is handled.
 */
public interface AutoCommitAware
{
	/** Stops committing the value when the editor is left. */
	void disableAutoCommit();

	/** Commits the value again when the editor is left. */
	void enableAutoCommit();
}
