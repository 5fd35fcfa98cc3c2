package com.quarelia.datamodel;

/**
 * The split by values that the data model tells apart.
 */
public enum SplitBy {
	SEPARATOR,
	FIXED_WIDTH
}
