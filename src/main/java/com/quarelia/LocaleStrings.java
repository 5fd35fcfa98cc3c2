package com.quarelia;

/**
 * A static marker that AbstractResultWorker.applyItems reads. It stays null (nothing sets it): the plain
 * path, where a replacing update only sets the items.
 */
public class LocaleStrings {

	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}
}
