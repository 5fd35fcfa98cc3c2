package com.quarelia.datamodel;

/**
 * The column config values that the data model tells apart.
 */
public enum ColumnConfig {
	NULLS_AND_INFINITIES,
	NULLS_AND_NANS_AND_INFINITIES
}
