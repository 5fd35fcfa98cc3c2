package com.quarelia.datamodel;

/**
 * The format type values that the data model tells apart.
 */
public enum FormatType {
	CSV,
	NUMBER
}
