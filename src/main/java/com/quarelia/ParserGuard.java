package com.quarelia;

/**
 * The guard table that the error message parsers read while they walk their known codes: with none set
 * (the plain path) each parser tries all of its codes.
 */
public final class ParserGuard {

	private static String[] staticValues;

	private ParserGuard() {
	}

	public static String[] getStaticValues() {
		return staticValues;
	}
}
