package com.quarelia.util;

/**
 * The saved connection credentials that a credential prompt falls back on when it cannot be shown: those kept in
 * {@link CredentialCache}.
 */
final class CredentialStore {

	private CredentialStore() {
	}

	/** The credentials saved in this run; null while none were given. */
	static AuthCredentials getSaved() {
		return CredentialCache.current();
	}
}
