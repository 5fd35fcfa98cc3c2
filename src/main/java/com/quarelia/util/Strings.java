package com.quarelia.util;

import java.util.Collection;

/**
 * The text helpers of {@link TextUtil}, under the name that part of their callers use.
 */
public class Strings extends TextUtil {

	protected Strings() {
	}

	/**
	 * Compares two texts, either of which may be null.
	 */
	public static boolean same(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Answers the name, or the name with the lowest number after it that the existing names don't hold; with
	 * ignoreCase, names that differ only in case count as the same.
	 */
	public static String makeUnique(final String name, final Collection<String> existing, final boolean ignoreCase) {
		if (!ignoreCase) {
			return uniqueName(name, existing);
		}
		if (existing == null || !containsIgnoreCase(existing, name)) {
			return name;
		}
		int n = 2;
		while (containsIgnoreCase(existing, name + " " + n)) {
			n++;
		}
		return name + " " + n;
	}

	private static boolean containsIgnoreCase(final Collection<String> names, final String name) {
		for (final String each : names) {
			if (each == null ? name == null : each.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A hidden text of the calling class. Hidden texts are not decoded in this build: like the empty packed
	 * tables elsewhere, each gives the empty text.
	 */
	public static String decode(final String packed) {
		return "";
	}
}
