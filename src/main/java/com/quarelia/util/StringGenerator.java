package com.quarelia.util;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Makes random texts that cannot be guessed, such as salts and tokens.
 */
public final class StringGenerator {

	private static final SecureRandom random = new SecureRandom();

	private StringGenerator() {
	}

	/** A random number of the given number of bits, written in the given radix. */
	public static String generate(final int bits, final int radix) {
		return new BigInteger(bits, random).toString(radix);
	}
}
