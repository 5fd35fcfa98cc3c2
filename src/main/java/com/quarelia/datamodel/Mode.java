package com.quarelia.datamodel;

/**
 * The mode values that the data model tells apart.
 */
public enum Mode {
	DEPENDENT_AND_INDEPENDENT,
	NONE,
	NORMAL
}
