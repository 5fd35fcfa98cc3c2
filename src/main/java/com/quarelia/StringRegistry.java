package com.quarelia;

/**
 * The string table marker that the lookup block kinds read while they list their editions
 * (datamodel.LookupDatasetType.getRequiredTypes); nothing reads its entries.
 */
public final class StringRegistry {

	private static String[] entries;

	private StringRegistry() {
	}

	public static String[] getEntries() {
		return entries;
	}

	public static void setEntries(String[] values) {
		entries = values;
	}
}
