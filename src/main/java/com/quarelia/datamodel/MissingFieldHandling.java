package com.quarelia.datamodel;

/**
 * The missing field handling values that the data model tells apart.
 */
public enum MissingFieldHandling {
	ERROR,
	WARNING
}
