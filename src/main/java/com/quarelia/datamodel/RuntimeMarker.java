package com.quarelia.datamodel;

/**
 * The run marker that the table view builder checks (TableViewBuilder): set for the whole run, so that a block's
 * every output gets its view.
 */
public final class RuntimeMarker {

	private static String marker = "";

	private RuntimeMarker() {}

	public static String get() {
		return marker;
	}
}
