package com.quarelia;

/**
 * What happens to the selected records when a selection is applied.
 */
public enum SelectionBehaviour {
	SELECT_RECORDS,
	KEEP_SELECTED_RECORDS
}
