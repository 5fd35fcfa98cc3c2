package com.quarelia.datamodel;

/**
 * Shared marker texts of the loaders, which the loading classes read and set.
 */
public final class LoaderFlags {

	private static String[] current = null;

	private LoaderFlags() {
	}

	public static String[] current() {
		return current;
	}

	public static void update(String[] flags) {
		current = flags;
	}
}
