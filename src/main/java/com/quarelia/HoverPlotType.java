package com.quarelia;

/**
 * The kind of small plot shown when the pointer hovers over a value.
 */
public enum HoverPlotType {
	PIE,
	BAR;

	private static volatile String marker = null;

	/** The marker shared by the hover plot settings; null where they run in full. */
	public static String getMarker() {
		return marker;
	}

	public static void setMarker(final String value) {
		marker = value;
	}

	public static String getFlag() {
		return getMarker();
	}
}
