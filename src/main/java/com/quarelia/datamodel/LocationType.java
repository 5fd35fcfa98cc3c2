package com.quarelia.datamodel;

/**
 * The location type values that the data model tells apart.
 */
public enum LocationType {
	CUSTOM,
	STANDARD
}
