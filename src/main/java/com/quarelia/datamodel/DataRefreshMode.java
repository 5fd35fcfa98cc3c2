package com.quarelia.datamodel;

/**
 * The data refresh mode values that the data model tells apart.
 */
public enum DataRefreshMode {
	AUTOMATIC,
	DISABLED,
	FORCED
}
