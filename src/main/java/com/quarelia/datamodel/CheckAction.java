package com.quarelia.datamodel;

/**
 * The check action values that the data model tells apart.
 */
public enum CheckAction {
	ERROR,
	NONE,
	WARNING
}
