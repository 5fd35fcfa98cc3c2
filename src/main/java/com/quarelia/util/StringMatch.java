package com.quarelia.util;

import org.mindrot.jbcrypt.BCrypt;

/**
 * Checks a secret against its stored bcrypt hash.
 */
final class StringMatch {

	private StringMatch() {
	}

	/** Whether the plain secret hashes to the stored bcrypt hash; false for no hash or one that is not bcrypt. */
	static boolean matches(String plain, String hash) {
		if (plain == null || hash == null || !hash.startsWith("$2"))
			return false;
		try {
			return BCrypt.checkpw(plain, hash);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
