package com.quarelia.datamodel;

/**
 * The term limit values that the data model tells apart.
 */
public enum TermLimit {
	CUSTOM,
	NORMAL
}
