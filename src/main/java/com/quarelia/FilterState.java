package com.quarelia;

/**
 * Which rows a brushing or filtering view shows: the rows that pass the filter
 * or the rows that are selected.
 */
public enum FilterState {
	FILTERED,
	SELECTED
}
