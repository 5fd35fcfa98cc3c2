package com.quarelia.datamodel;

/**
 * The pager state values that the data model tells apart.
 */
public enum PagerState {
	CLOSED,
	NEW,
	OPEN
}
