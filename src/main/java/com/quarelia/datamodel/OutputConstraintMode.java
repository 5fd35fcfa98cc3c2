package com.quarelia.datamodel;

/**
 * The output constraint mode values that the data model tells apart.
 */
public enum OutputConstraintMode {
	NONE
}
