package com.quarelia.util;

/** The marker table that the size checks of {@link Diagnostics} read: their loops run while it is set. */
final class StringTables {

	private static final String[] table = new String[0];

	private StringTables() {
	}

	static String[] getStringTable() {
		return table;
	}
}
