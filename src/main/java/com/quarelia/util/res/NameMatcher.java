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
}
