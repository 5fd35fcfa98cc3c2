package com.quarelia.datamodel;

/**
 * The filter type values that the data model tells apart.
 */
public enum FilterType5 {
	EQUALS,
	NOT_EQUALS
}
