package com.quarelia.standardviews;

/** Holds the shared string table that the label layouts consult; none is registered until one is set. */
public class ViewStrings {

	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}
}
