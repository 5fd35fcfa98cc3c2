package com.quarelia.datamodel;

/**
 * The column filter values that the data model tells apart.
 */
public enum ColumnFilter2 {
	CAMPAIGN,
	CREATIVE,
	PLACEMENT,
	PUBLISHER,
	VERSION
}
