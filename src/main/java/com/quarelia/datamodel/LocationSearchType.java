package com.quarelia.datamodel;

/**
 * The location search type values that the data model tells apart.
 */
public enum LocationSearchType {
	NAME
}
