package com.quarelia.standardviews;

/** Holds the shared string table that the colour effects panel consults; none is registered until one is set. */
public class StringTableView {

	private static String[] stringTable;

	public static String[] getStringTable() {
		return stringTable;
	}
}
