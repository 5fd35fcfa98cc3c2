package com.quarelia.datamodel;

/**
 * The missing value behaviour values that the data model tells apart.
 */
public enum MissingValueBehaviour {
	IGNORE,
	REMOVE,
	/** A missing value is an error ({@link ObjectFactory}'s strict sources). */
	ERROR
}
