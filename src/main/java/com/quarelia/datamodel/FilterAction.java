package com.quarelia.datamodel;

/**
 * The filter action values that the data model tells apart.
 */
public enum FilterAction {
	ACCEPT
}
