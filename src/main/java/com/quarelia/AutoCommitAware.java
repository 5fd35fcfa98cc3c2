package com.quarelia;

/**
 * A cell editor that commits its value and moves on when its editing stops, unless that is switched off for the
 * next stop (CellEditorTextArea does so for the keys it handles itself).
 */
public interface AutoCommitAware
{
	/** The next stop of the editing does not commit and move on. */
	void disableAutoCommit();

	/** The stops of the editing commit and move on again. */
	void enableAutoCommit();
}
