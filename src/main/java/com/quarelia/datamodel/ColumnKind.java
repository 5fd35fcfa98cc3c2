package com.quarelia.datamodel;

/**
 * The column kind values that the data model tells apart.
 */
public enum ColumnKind {
	DIMENSION,
	METRIC
}
