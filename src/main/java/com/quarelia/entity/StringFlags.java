package com.quarelia.entity;

/**
 * The shared string-table marker that the beans' copy and hash methods read and set (TimeSeriesOptions); unset until
 * one of them sets it.
 */
public final class StringFlags {

	private static volatile String[] flags;

	private StringFlags() {
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}
}
