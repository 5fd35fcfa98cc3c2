package com.quarelia.standardviews;

/**
 * How a radar chart draws its spokes ({@link RadarOptions#spokesStyle}): from the centre, as a half moon, or upright.
 */
public enum SpokeStyle {
	RADIAL,
	HALF_MOON,
	VERTICAL_SPOKES;

	/** The marker that RadarOptions sets while no name table is registered, and reads when it hashes. */
	private static String marker;

	public static void setMarker(final String value) {
		marker = value;
	}

	public static String getMarker() {
		return marker;
	}
}
