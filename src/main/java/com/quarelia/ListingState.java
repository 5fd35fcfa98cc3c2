package com.quarelia;

/**
 * The state flags that a file listing reads while it walks a folder's children ({@link FileListingProvider}): set from
 * the start, so that the listing takes every child.
 */
public class ListingState {

	private static String[] flags;

	static {
		if (flags() == null) {
			setFlags(new String[5]);
		}
	}

	public static String[] flags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}
}
