package com.quarelia.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character encodings that the program reads and writes text in.
 */
public final class Encodings {

	private Encodings() {
	}

	public static final Charset UTF8 = StandardCharsets.UTF_8;

	/** {@link #UTF8} under the name that the server's handlers use. */
	public static final Charset UTF8Alias = UTF8;

	/** The name of the encoding of text that the program is sent. */
	public static final String DEFAULT = UTF8.name();

	/** The encoding of the text files that the program reads. */
	public static final Charset TEXT_CHARSET = UTF8;

	/** The encoding of the platform, as the console uses it. */
	public static Charset getDefaultEncoding() {
		return Charset.defaultCharset();
	}
}
