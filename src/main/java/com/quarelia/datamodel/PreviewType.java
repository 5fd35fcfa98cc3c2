package com.quarelia.datamodel;

/**
 * The preview type values that the data model tells apart.
 */
public enum PreviewType {
	FIRST_ROWS,
	NONE,
	SCHEMA_ONLY
}
