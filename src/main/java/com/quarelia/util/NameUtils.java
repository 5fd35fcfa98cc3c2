package com.quarelia.util;

import java.util.Collection;
import java.util.Locale;
import java.util.SortedSet;

/**
 * The naming helpers of {@link UniqueNames}, under the name that part of their callers use.
 */
public class NameUtils extends UniqueNames {

	protected NameUtils() {
	}

	/**
	 * Answers whether the names are the same, ignoring case.
	 */
	public static boolean isSameName(final String a, final String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Answers a name for display made from a key: its words apart, the first letter in upper case.
	 */
	public static String defaultDisplayName(final String key, final Locale locale) {
		return TextUtils.capitalise(Messages.humanize(key), locale);
	}

	public static String toDisplayName(final String key) {
		return defaultDisplayName(key, Locales.current());
	}

	public static String uniquify(final String name, final Collection<String> existing, final boolean ignoreCase) {
		return makeUnique(name, existing, ignoreCase);
	}

	/**
	 * Answers the name made unique against the names of {@code existing}, a set sorted without case, by the rules of
	 * {@link UniqueNameGenerator}: a numeric suffix is added or raised; with {@code flags.checked} a name that is
	 * unique already stays as it is.
	 */
	public static String makeUnique(final String name, final SortedSet<String> existing, final Flags2 flags) {
		return UniqueNameGenerator.uniqueName(name, existing, flags);
	}
}
