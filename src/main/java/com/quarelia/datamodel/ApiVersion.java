package com.quarelia.datamodel;

/**
 * The api version values that the data model tells apart.
 */
public enum ApiVersion {
	VERSION_0;

	private static int holder;

	public static int defaultSeed() {
		return holder;
	}
}
