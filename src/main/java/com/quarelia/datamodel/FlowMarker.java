package com.quarelia.datamodel;

/**
 * The shared flow marker that the data model's classes check: unset until one of them sets it.
 */
public final class FlowMarker {

	private static String marker;

	private FlowMarker() {}

	public static String get() {
		return marker;
	}

	public static void set(String value) {
		marker = value;
	}
}
