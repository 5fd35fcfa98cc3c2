package com.quarelia.datamodel;

/**
 * What a schema definition does when several input fields match one of its fields: take the first (with or without
 * a warning), fail, or (for text fields) join the matches.
 */
public enum MultiMatchHandling {
	TAKE_FIRST_WARN,
	ERROR,
	WARN_AND_FIRST,
	AUTO
}
