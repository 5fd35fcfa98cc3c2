package com.quarelia;

/**
 * Which values a picker selects before the user chooses.
 */
public enum SelectionMode2 {
	NO_DEFAULT,
	SINGLE_DEFAULT,
	MULTIPLE_DEFAULTS
}
