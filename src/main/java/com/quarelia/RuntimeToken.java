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

	/** Sets the marker (a copy made while no bean token is set records one). */
	public static void update(String value) {
		token = value;
	}
}
