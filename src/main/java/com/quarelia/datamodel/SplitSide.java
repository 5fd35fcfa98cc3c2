package com.quarelia.datamodel;

/**
 * The split side values that the data model tells apart.
 */
public enum SplitSide {
	LEFT,
	MISSING_DATA,
	RIGHT
}
