package com.quarelia.util.res;

/**
 * Selects resources, such as the children of a folder to list. An implementation answers one of the three
 * methods, which stand for the same test.
 */
public interface NameMatcher {

	default boolean accepts(final Resource resource) {
		return accept(resource);
	}

	default boolean accept(final Resource resource) {
		return matches(resource);
	}

	default boolean matches(final Resource resource) {
		return accepts(resource);
	}

	/**
	 * Completes the name from the known names: the known name that it equals ignoring case, else the first that
	 * starts with it ignoring case, else the name as it is.
	 */
	static String match(final String name, final java.util.List<String> names) {
		if (name == null || names == null) {
			return name;
		}
		for (final String known : names) {
			if (known != null && known.equalsIgnoreCase(name)) {
				return known;
			}
		}
		final String prefix = name.toLowerCase(java.util.Locale.ROOT);
		for (final String known : names) {
			if (known != null && known.toLowerCase(java.util.Locale.ROOT).startsWith(prefix)) {
				return known;
			}
		}
		return name;
	}
}
