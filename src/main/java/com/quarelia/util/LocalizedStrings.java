package com.quarelia.util;

/**
 * Texts made for this machine: names in them are replaced by the values that the machine gives them.
 */
public final class LocalizedStrings {

	private LocalizedStrings() {
	}

	/**
	 * The text with each {@code ${name}} replaced by the environment variable of that name, else the system
	 * property of that name ({@link EnvUtil#lookup(String)}); a name that has no value is left as it is.
	 */
	public static String expand(final String text) {
		if (text == null || text.indexOf("${") < 0) {
			return text;
		}
		final StringBuilder result = new StringBuilder(text.length());
		int position = 0;
		while (position < text.length()) {
			final int start = text.indexOf("${", position);
			final int end = start < 0 ? -1 : text.indexOf('}', start + 2);
			if (end < 0) {
				result.append(text, position, text.length());
				break;
			}
			final String value = EnvUtil.lookup(text.substring(start + 2, end));
			result.append(text, position, start);
			result.append(value != null ? value : text.substring(start, end + 1));
			position = end + 1;
		}
		return result.toString();
	}
}
