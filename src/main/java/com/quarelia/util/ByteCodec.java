package com.quarelia.util;

/**
 * Turns the bytes that a writer emitted into the characters of its encoded text, one character a byte.
 */
public final class ByteCodec {

	private ByteCodec() {
	}

	public static char[] transform(final byte[] src) {
		final char[] chars = new char[src.length];
		for (int i = 0; i < src.length; i++) {
			chars[i] = (char) (src[i] & 0xFF);
		}
		return chars;
	}
}
