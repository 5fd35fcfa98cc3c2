package com.quarelia;

/**
 * A table cell editor that takes part in ending an edit: the table calls {@link #prepareStop()} before it
 * stops (or cancels) the editing and {@link #finishStop()} after.
 */
public interface ManagedEditor {

	void prepareStop();

	void finishStop();
}
