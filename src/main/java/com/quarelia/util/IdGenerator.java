package com.quarelia.util;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Makes ids that are unique across runs and machines.
 */
public final class IdGenerator {

	private IdGenerator() {
	}

	/** A new random id (its text is the usual 36-character form). */
	public static UUID next() {
		return UUID.randomUUID();
	}

	/** A new random id of the given number of bits, written in the given radix (at most {@link Character#MAX_RADIX}). */
	public static String generate(int bits, int radix) {
		return new BigInteger(bits, new SecureRandom()).toString(Math.min(radix, Character.MAX_RADIX));
	}
}
