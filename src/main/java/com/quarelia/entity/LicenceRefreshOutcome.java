package com.quarelia.entity;

/**
 * How the last automatic refresh of the licence ended.
 */
public enum LicenceRefreshOutcome {
	/** The licence server renewed the licence. */
	RENEWED,
	/** The licence server answered that the licence stays as it is. */
	UNCHANGED,
	/** The licence server could not be reached or refused the refresh. */
	FAILED;

	private static String marker;

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}
}
