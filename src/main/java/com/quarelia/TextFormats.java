package com.quarelia;

/**
 * Text format identifiers.
 */
public class TextFormats {

	/**
	 * Plain text.
	 */
	public static final String PLAIN = "PLAIN";

	/**
	 * Markdown text.
	 */
	public static final String FORMAT_MARKDOWN = "MARKDOWN";

	/**
	 * Rich text.
	 */
	public static final String FORMAT_RICH_TEXT = "RICH_TEXT";

}
