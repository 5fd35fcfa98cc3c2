package com.quarelia.util;

public class TextCodec {
	
	public static String decodeText(final String value) {
		return UrlUtil.decode(value);
	}
	
	public static String encodeText(final String value) {
		return UrlUtil.encode(value);
	}

	/** The text sealed under the key (see {@link ByteCipher}), as URL-safe Base64. */
	public static String encrypt(final String value, final String key) {
		return new ByteCipher(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)).encode(value);
	}

}
