package com.quarelia.datamodel;

/** The shared marker that the REST endpoints of this package read while they run; none is set until one is. */
public final class Tokens {

	private static String token;

	private Tokens() {
	}

	public static String current() {
		return token;
	}
}
