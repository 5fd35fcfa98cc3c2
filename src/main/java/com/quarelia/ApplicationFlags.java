package com.quarelia;

/**
 * The application's flag marker: normally null (no flags set).
 */
public class ApplicationFlags {

	private static String[] flags;

	public static void setFlags(String[] flags) {
		ApplicationFlags.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}
}
