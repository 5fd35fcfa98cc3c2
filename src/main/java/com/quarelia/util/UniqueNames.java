package com.quarelia.util;

import java.util.Collection;
import java.util.Locale;

/**
 * The making of names that the existing names don't hold, of {@link TextUtil}, under the name its callers use.
 */
public class UniqueNames extends TextUtil {

	protected UniqueNames() {
	}

	public static String generate(final String name, final Collection<String> existing) {
		return uniqueName(name, existing);
	}

	public static String unique(final String name, final Collection<String> existing) {
		return uniqueName(name, existing);
	}

	/**
	 * Answers the name, or the name with the lowest number after it that the existing names don't hold;
	 * the names are compared with or without case.
	 */
	public static String makeUnique(final String name, final Collection<String> existing, final boolean ignoreCase) {
		if (!ignoreCase) {
			return uniqueName(name, existing);
		}
		final java.util.Set<String> lower = new java.util.HashSet<String>();
		for (final String s : existing) {
			lower.add(s == null ? null : s.toLowerCase(Locale.ROOT));
		}
		if (!lower.contains(name.toLowerCase(Locale.ROOT))) {
			return name;
		}
		int n = 2;
		while (lower.contains((name + " " + n).toLowerCase(Locale.ROOT))) {
			n++;
		}
		return name + " " + n;
	}
}
