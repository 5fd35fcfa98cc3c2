package com.quarelia;

/**
 * How many items a list or tree lets the user select.
 */
public enum SelectionMode {
	NO_SELECTION,
	SINGLE,
	SINGLE_SELECTION,
	SELECTED,
	PRIORITY,
	MULTI,
	MULTI_TREE,
	MULTIPLE_SELECTION,
	SINGLE_TREE
}
