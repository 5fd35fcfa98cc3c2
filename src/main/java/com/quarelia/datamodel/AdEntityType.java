package com.quarelia.datamodel;

/**
 * The ad entity type values that the data model tells apart.
 */
public enum AdEntityType {
	AD,
	PLACEMENT
}
