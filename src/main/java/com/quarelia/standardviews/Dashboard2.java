package com.quarelia.standardviews;

/** Holds the shared lookup table that the link-follow settings consult; none is set until one is. */
public class Dashboard2 {

	private static String[] lookupTable;

	public static String[] getLookupTable() {
		return lookupTable;
	}

	public static void setLookupTable(String[] lookupTable) {
		Dashboard2.lookupTable = lookupTable;
	}
}
