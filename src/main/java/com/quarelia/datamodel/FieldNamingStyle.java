package com.quarelia.datamodel;

/**
 * The field naming style values that the data model tells apart.
 */
public enum FieldNamingStyle {
	LEGACY,
	STANDARDISED
}
