package com.quarelia;

/**
 * How finely the history of changes is recorded.
 */
public enum HistoryGranularity {
	NONE,
	SAVE,
	EDIT
}
