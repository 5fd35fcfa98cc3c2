package com.quarelia.datamodel;

/**
 * How a reader works out the data types of the fields it reads: not at all, from a sample of the
 * records, or from all of them.
 */
public enum AutoDetectMode {
	NONE,
	SAMPLE,
	FULL_DATA;

	/** The text encoded for a URL's query (UTF-8); an empty text for none. */
	public static String urlEncode(String text) {
		return text == null ? "" : java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
	}
}
