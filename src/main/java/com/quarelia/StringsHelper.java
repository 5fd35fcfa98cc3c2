package com.quarelia;

/**
 * Holder of the browser classes' flag table (the owner their network delegates and page functions name).
 * The browser tasks and the download chooser read it before they run.
 */
public class StringsHelper {

	private static String[] flags = new String[0];

	public static String[] getFlags() {
		return flags;
	}

	public static String[] getFilters() {
		return flags;
	}
}
