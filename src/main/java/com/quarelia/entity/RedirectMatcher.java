package com.quarelia.entity;

import java.util.List;

/**
 * Compares the redirect address of a token request with the registered one: an address matches only where it is
 * the same text (no prefix or pattern match).
 */
final class RedirectMatcher {

	private RedirectMatcher() {
	}

	/** Whether the requested address is one of the registered ones. */
	static boolean matches(List<String> registered, String requested) {
		return registered != null && requested != null && registered.contains(requested);
	}

	/** Whether the requested address of a client of the given type is the registered one (the same text, as above). */
	static boolean matches(ClientType clientType, String registered, String requested) {
		return matches(requested, registered);
	}

	/** Whether the requested address is the approved one. */
	static boolean matches(String requested, String approved) {
		return requested != null && requested.equals(approved);
	}
}
