package com.quarelia;

/** Holds the shared runtime marker that bean hash and session code consult; none is set until one is. */
public class RuntimeToken {

	private static String token;

	public static String current() {
		return token;
	}

	public static String get() {
		return token;
	}
}
