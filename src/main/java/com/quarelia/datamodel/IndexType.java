package com.quarelia.datamodel;

/**
 * The index type values that the data model tells apart.
 */
public enum IndexType {
	MEDIAN,
	MODE,
	UNIQUE_VALUES,
	UNIQUE_VALUES_COUNT
}
