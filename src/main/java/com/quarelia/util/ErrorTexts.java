package com.quarelia.util;

/**
 * The texts of errors as a message shows them to the user.
 */
public final class ErrorTexts {

	private ErrorTexts() {
	}

	/** The error message for a message dialog: on one line and shortened ({@link TextUtil#toDisplayString}). */
	public static String describe(final String message) {
		return TextUtil.toDisplayString(message);
	}
}
