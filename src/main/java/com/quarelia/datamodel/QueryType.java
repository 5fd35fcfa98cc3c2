package com.quarelia.datamodel;

/**
 * The query type values that the data model tells apart.
 */
public enum QueryType {
	AUTO,
	CUSTOM,
	HISTORIC_STOCK_DATA,
	STOCK_DATA,
	TABLE
}
