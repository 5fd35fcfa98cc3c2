package com.quarelia.datamodel;

/**
 * The stream type values that the data model tells apart.
 */
public enum StreamType {
	STREAM;

	private static String[] holder;

	public static String[] getFlagState() {
		return holder;
	}
}
