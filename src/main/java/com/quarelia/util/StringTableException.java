package com.quarelia.util;

/**
 * Thrown by a request handler where the request ends in an error page; {@link #code} is the response that
 * shows it.
 */
public class StringTableException extends ErrorPageException {

	/** The table of the texts of the error pages; null while none is loaded. */
	private static volatile String[] stringTable;

	public StringTableException() {
		super();
	}

	public StringTableException(final String message) {
		super(message);
	}

	public StringTableException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public StringTableException(final Throwable cause) {
		super(cause);
	}

	public StringTableException(final HttpResponse2 code, final String message) {
		super(code, message);
	}

	/**
	 * Answers the table of the texts of the error pages, or null while none is loaded.
	 */
	public static String[] getStringTable() {
		return stringTable;
	}
}
