package com.quarelia.datamodel;

/**
 * How a reader works out the data types of the fields it reads: not at all, from a sample of the
 * records, or from all of them.
 */
public enum AutoDetectMode {
	NONE,
	SAMPLE,
	FULL_DATA
}
