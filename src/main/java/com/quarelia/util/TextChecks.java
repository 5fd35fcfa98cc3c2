package com.quarelia.util;

/**
 * The core text checks that the data model's services call (the same tests as {@link TextUtil#isEmpty} and
 * {@link TextUtil#isBlank}).
 */
public final class TextChecks {

	private TextChecks() {
	}

	/** Whether the text is null or has no characters. */
	public static boolean isEmpty(final CharSequence s) {
		return s == null || s.length() == 0;
	}

	/** Whether the text is null or holds only white space. */
	public static boolean isBlank(final CharSequence s) {
		return s == null || s.toString().trim().isEmpty();
	}
}
