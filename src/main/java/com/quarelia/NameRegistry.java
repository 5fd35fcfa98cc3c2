package com.quarelia;

public class NameRegistry {

	private static String[] names;

	public static String[] current() {
		return names;
	}
}
