package com.quarelia.datamodel;

/**
 * What a Microsoft Fabric source reads: a table, or the result of a custom query.
 * (The query-run mode of the query model is com.quarelia.queryapi.QueryMode.)
 */
public enum QueryMode {
	TABLE,
	CUSTOM;

	private static String key;

	/** The key that {@link MicrosoftFabricOptions} reads and sets. */
	public static String getKey() {
		return key;
	}

	public static void initialize(String value) {
		key = value;
	}
}
