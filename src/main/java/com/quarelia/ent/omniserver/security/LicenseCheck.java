package com.quarelia.ent.omniserver.security;

/**
 * The licence check of the credentials that a request signs in with. The licence service is not part of this
 * program: no credentials pass it.
 */
public final class LicenseCheck {

	private LicenseCheck() {
	}

	public static boolean checkCredentials(SecurityRequest session) {
		return false;
	}
}
