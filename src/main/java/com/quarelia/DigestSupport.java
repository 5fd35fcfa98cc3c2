package com.quarelia;

/**
 * Holds the shared key array that HandlerRegistry reads before it walks its handlers; the walk
 * goes on past the first handler only while the array is set, so it is set when the class loads.
 */
public class DigestSupport {

	private static final int[] digestKey = new int[0];

	public static int[] getDigestKey() {
		return digestKey;
	}
}
