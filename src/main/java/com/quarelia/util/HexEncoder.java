package com.quarelia.util;

import org.apache.commons.codec.binary.Hex;

/**
 * Writes bytes as hexadecimal digits, two lower-case digits a byte.
 */
public final class HexEncoder {

	private HexEncoder() {
	}

	public static char[] encode(final byte[] data) {
		return Hex.encodeHex(data);
	}
}
