package com.quarelia.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

/**
 * The making of names that the existing names don't hold, of {@link UniqueNames}, under the name its callers use.
 */
public class NameGenerator extends UniqueNames {

	protected NameGenerator() {
	}

	public static String generate(final String name, final String[] existing) {
		return uniqueName(name, existing == null ? null : Arrays.asList(existing));
	}

	/**
	 * Answers the name, or the name with the lowest number after it that the existing names don't hold; with
	 * ignoreCase, names that differ only in case count as the same.
	 */
	public static String generate(final String name, final Collection<String> existing, final boolean ignoreCase) {
		return makeUnique(name, existing, ignoreCase);
	}

	/**
	 * Answers a name that the existing names don't hold: the name itself where it is unique and the flags are
	 * checked, else the name with the lowest number after it that is unique.
	 */
	public static String generate(final String name, final Collection<String> existing, final Flags2 flags) {
		if (flags.checked) {
			return uniqueName(name, existing);
		}
		int n = 2;
		while (existing != null && existing.contains(name + " " + n)) {
			n++;
		}
		return name + " " + n;
	}

	public static String uniqueName(final String name, final Collection<String> existing, final boolean ignoreCase) {
		return makeUnique(name, existing, ignoreCase);
	}

	/** The order of names: names that differ only in case are the same. */
	public static Comparator<String> comparator() {
		return String.CASE_INSENSITIVE_ORDER;
	}
}
