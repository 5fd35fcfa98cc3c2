package com.quarelia.util;

/**
 * The options of UniqueNameGenerator: how it compares a name with the base name and how it counts the suffix.
 * The switches are plain settings; as set here the generator looks at every matching name, keeps counting until
 * the name is free and writes the suffix as a plain integer.
 */
final class NameOptions {

	/** Stop at the first matching name instead of looking at all of them. */
	private static volatile boolean firstMatchOnly = false;

	/** Keep raising the suffix until the name is free (rather than trying one number). */
	private static volatile boolean strictNaming = true;

	/** Write the suffix as a plain integer rather than with UniqueNameGenerator2's number format. */
	private static volatile boolean counter = true;

	private NameOptions() {
	}

	static boolean isCaseSensitive2() {
		return firstMatchOnly;
	}

	static boolean isStrictNaming() {
		return strictNaming;
	}

	static boolean useCounter() {
		return counter;
	}

	/** Whether the name starts with the base name, ignoring case (the base itself or the base with a suffix). */
	static boolean matches(final String name, final String base) {
		return name.regionMatches(true, 0, base, 0, base.length());
	}

	/** A name made of white space only can't be the base of a unique name. */
	static boolean isReserved(final String name) {
		return name.trim().isEmpty();
	}
}
