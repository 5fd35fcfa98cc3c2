package com.quarelia;

/**
 * How a value is shown and whether the user may edit it.
 */
public enum EditMode {
	EDITABLE,
	FIXED_VISIBLE,
	EDITING,
	FIXED_HIDDEN;
}
