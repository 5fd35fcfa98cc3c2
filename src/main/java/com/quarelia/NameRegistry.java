package com.quarelia;

public class NameRegistry {

	private static String[] names;

	public static String[] current() {
		return names;
	}

	public static String[] getRegisteredNames() {
		return (names == null) ? new String[0] : names;
	}
}
