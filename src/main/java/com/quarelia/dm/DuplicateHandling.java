package com.quarelia.dm;

/**
 * What to do when formatting makes two field names the same: fail, merge the fields, or add a number to the
 * name and warn.
 */
public enum DuplicateHandling {
	FAIL,
	COALESCE,
	ADD_NUMBER_WARN
}
