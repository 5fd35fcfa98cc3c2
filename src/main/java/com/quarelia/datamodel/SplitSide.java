package com.quarelia.datamodel;

/**
 * The split side values that the data model tells apart.
 */
public enum SplitSide {
	LEFT,
	MISSING_DATA,
	RIGHT;

	/** The side of a point whose value was found: the matching one where it matches the split, else the other. */
	public static SplitSide of(final boolean match) {
		return match ? LEFT : RIGHT;
	}
}
