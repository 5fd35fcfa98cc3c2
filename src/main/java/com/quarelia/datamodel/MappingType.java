package com.quarelia.datamodel;

/**
 * The mapping type values that the data model tells apart.
 */
public enum MappingType {
	INPUT_FIELDNAMES,
	OUTPUT_FIELDNAMES
}
