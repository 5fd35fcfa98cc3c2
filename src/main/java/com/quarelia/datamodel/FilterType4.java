package com.quarelia.datamodel;

/**
 * The filter type values that the data model tells apart.
 */
public enum FilterType4 {
	ALL_VALUES,
	CONTAINS
}
