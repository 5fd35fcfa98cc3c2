package com.quarelia.datamodel;

/**
 * The column filter values that the data model tells apart.
 */
public enum ColumnFilter2 {
	CAMPAIGN,
	CREATIVE,
	PLACEMENT,
	PUBLISHER,
	VERSION;

	/** The value the Flashtalking report API takes for this depth: the name in lower case. */
	public final String apiValue = name().toLowerCase(java.util.Locale.ROOT);
}
