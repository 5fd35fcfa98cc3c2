package com.quarelia.datamodel;

/**
 * The column status values that the data model tells apart.
 */
public enum ColumnStatus {
	DEPRECATED,
	PUBLIC
}
