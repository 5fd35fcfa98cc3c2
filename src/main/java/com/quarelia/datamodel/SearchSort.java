package com.quarelia.datamodel;

/**
 * The search sort values that the data model tells apart.
 */
public enum SearchSort {
	NEW
}
