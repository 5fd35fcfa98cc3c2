package com.quarelia.datamodel;

/**
 * The specificity type values that the data model tells apart.
 */
public enum SpecificityType {
	AUTO
}
