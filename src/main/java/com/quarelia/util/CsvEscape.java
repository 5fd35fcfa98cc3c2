package com.quarelia.util;

/**
 * Writes values as fields of delimited text. A field that holds the separator, the quote character or a line
 * break is put in quotes, with each quote character in it doubled. A separator or quote character of
 * {@code '\0'} stands for none.
 */
public final class CsvEscape {

	private CsvEscape() {
	}

	/**
	 * Answers the value as a field, in quotes where it needs them; where there is no quote character, the
	 * characters that would break the field are replaced with underscores.
	 */
	public static String escape(String value, char separator, char quote) {
		return escape(value, separator, quote, false);
	}

	/**
	 * Answers the value as a field, in quotes where it needs them. Where there is no quote character, the
	 * characters that would break the field are replaced with underscores, unless illegal output is allowed.
	 */
	public static String escape(String value, char separator, char quote, boolean allowIllegal) {
		if (value == null) {
			return "";
		}
		if (!needsQuotes(value, separator, quote)) {
			return value;
		}
		if (quote == '\0') {
			return allowIllegal ? value : replaceBreaking(value, separator);
		}
		return quote(value, separator, quote);
	}

	/**
	 * Same as {@link #escape(String, char, char)}, and puts the value in quotes in any case where it is asked to.
	 */
	public static String escapeField(String value, char separator, char quote, boolean forceQuotes) {
		if (forceQuotes && quote != '\0') {
			return quote(value, separator, quote);
		}
		return escape(value, separator, quote);
	}

	/**
	 * Answers the value in quotes, with each quote character in it doubled.
	 */
	public static String quote(String value, char separator, char quote) {
		if (value == null) {
			value = "";
		}
		final StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append(quote);
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if (c == quote) {
				sb.append(quote);
			}
			sb.append(c);
		}
		sb.append(quote);
		return sb.toString();
	}

	private static boolean needsQuotes(String value, char separator, char quote) {
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if (c == '\n' || c == '\r' || (separator != '\0' && c == separator) || (quote != '\0' && c == quote)) {
				return true;
			}
		}
		return false;
	}

	private static String replaceBreaking(String value, char separator) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			sb.append(c == '\n' || c == '\r' || (separator != '\0' && c == separator) ? '_' : c);
		}
		return sb.toString();
	}

}
