package com.quarelia.standardviews;

/** Holds the shared marker strings that the sorted orders consult; none is registered until one is set. */
public class RuntimeMarkers {

	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}
}
