package com.quarelia.datamodel;

/**
 * The result filter values that the data model tells apart.
 */
public enum ResultFilter {
	ALL
}
