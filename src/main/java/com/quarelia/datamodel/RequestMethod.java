package com.quarelia.datamodel;

/**
 * The request method values that the data model tells apart.
 */
public enum RequestMethod {
	GET,
	POST;

	private static int[] holder;

	public static int[] flags() {
		return holder;
	}

	public static void setFlags(int[] flags) {
		holder = flags;
	}
}
