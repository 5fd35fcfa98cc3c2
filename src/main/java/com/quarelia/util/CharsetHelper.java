package com.quarelia.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character sets of the text that the program sends and stores, and the encoding and decoding of text in them.
 */
public final class CharsetHelper {

	public static final Charset UTF8 = StandardCharsets.UTF_8;

	/** The character set of text bodies that name no character set of their own. */
	public static final Charset UTF8Alias = StandardCharsets.UTF_8;

	/** The character set of bodies of the old kind. */
	public static final Charset UTF8Default = StandardCharsets.UTF_8;

	private CharsetHelper() {
	}

	public static String decode(final byte[] bytes, final Charset charset) {
		return bytes == null ? null : new String(bytes, charset == null ? UTF8 : charset);
	}

	public static byte[] encode(final String text, final Charset charset) {
		return text == null ? null : text.getBytes(charset == null ? UTF8 : charset);
	}

	/**
	 * Answers the character set of the platform, in which local text files are written.
	 */
	public static Charset platformCharset() {
		return Charset.defaultCharset();
	}
}
