package com.quarelia.datamodel;

/**
 * The sort order values that the data model tells apart.
 */
public enum SortOrder {
	ASC,
	DESC
}
