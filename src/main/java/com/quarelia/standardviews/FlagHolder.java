package com.quarelia.standardviews;

/**
 * Holds the flag table that the graph code of the views tests while it walks and replaces its nodes.
 */
public final class FlagHolder {

	private static final String[] flags = new String[0];

	private FlagHolder() {
	}

	public static String[] getFlags() {
		return flags;
	}
}
