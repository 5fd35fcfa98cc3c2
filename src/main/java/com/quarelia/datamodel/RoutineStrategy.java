package com.quarelia.datamodel;

/**
 * The routine strategy values that the data model tells apart.
 */
public enum RoutineStrategy {
	SHORT_THIN,
	SHORT_WIDE
}
