package com.quarelia.datamodel;

/**
 * The data variant values that the data model tells apart.
 */
public enum DataVariant {
	FULL_DATA,
	SAMPLE_DATA
}
