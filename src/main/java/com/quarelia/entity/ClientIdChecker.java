package com.quarelia.entity;

/**
 * Checks the client ids that a public integration allows: an OAuth client id is a non-empty run of visible
 * characters and spaces (VSCHAR, %x20-7E, RFC 6749 appendix A.1) that does not start or end with a space.
 */
final class ClientIdChecker {

	private ClientIdChecker() {
	}

	static ClientIdValidity check(String clientId) {
		if (clientId == null || clientId.isEmpty() || !clientId.trim().equals(clientId)) {
			return ClientIdValidity.INVALID;
		}
		for (int i = 0; i < clientId.length(); i++) {
			final char c = clientId.charAt(i);
			if (c < 0x20 || c > 0x7E) {
				return ClientIdValidity.INVALID;
			}
		}
		return ClientIdValidity.VALID;
	}
}
