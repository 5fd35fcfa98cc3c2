package com.quarelia.datamodel;

/**
 * The multi match handling values that the data model tells apart.
 */
public enum MultiMatchHandling {
	TAKE_FIRST_WARN
}
