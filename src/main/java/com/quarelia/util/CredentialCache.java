package com.quarelia.util;

/**
 * The proxy credentials that the user gave in this run. The credential prompts offer them again, and where no
 * prompt can be shown the program falls back on them.
 */
final class CredentialCache {

	private static AuthCredentials current;

	private CredentialCache() {
	}

	/** The credentials kept last; null while none were given. */
	static synchronized AuthCredentials current() {
		return current;
	}

	/** Keeps the credentials given; answers whether they differ from those kept before, so that the waiting work tries again with them. */
	static synchronized boolean accept(final AuthCredentials credentials) {
		final boolean changed = !ValueUtils.equalObjects(current, credentials);
		current = credentials;
		return changed;
	}
}
