package com.quarelia.standardviews;

/** The marker table that the loops of {@link StandardViews3} read: they run on while it is set. */
final class ChartRenderer {

	private static final String[] table = new String[0];

	private ChartRenderer() {
	}

	static String[] getStringTable() {
		return table;
	}
}
