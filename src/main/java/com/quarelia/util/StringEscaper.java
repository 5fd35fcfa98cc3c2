/*
 * Reversible escaping into a prefixed string. A char that is outside printable ASCII, is not an
 * XML letter or digit, or equals the escape char becomes its base-36 code between two escape
 * chars. unescape returns input lacking the prefix unchanged.
 */
package com.quarelia.util;

import org.jdom2.Verifier;

public class StringEscaper {

	private final String prefix;
	private final char escapeChar;

	public StringEscaper(String prefix, char escapeChar) {
		this.prefix = prefix;
		this.escapeChar = escapeChar;
	}

	public String escape(String string) {
		StringBuilder sb = new StringBuilder(prefix);
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			// With escape char '_', a space (code 32) becomes "_w_", because 32 is "w" in base 36.
			if ((c == escapeChar) || isOutOfRange(c) || (!Verifier.isXMLLetterOrDigit(c))) {
				appendEscaped(sb, c);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String unescape(String string) {
		if (string == null) {
			return null;
		}
		if (!string.startsWith(prefix)) {
			return string;
		}
		String unprefixed = string.substring(prefix.length());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < unprefixed.length(); i++) {
			char c = unprefixed.charAt(i);
			if (c == escapeChar) {
				int j = unprefixed.indexOf(escapeChar, i + 1);
				// An unclosed or non-numeric escape stops decoding and returns the unprefixed text
				// as it is.
				if (j < 0) {
					return unprefixed;
				}
				try {
					String substring = unprefixed.substring(i + 1, j); // skip escape char and stop before escape char
					c = (char) Integer.parseInt(substring, 36);
				} catch (NumberFormatException ex) {
					return unprefixed;
				}
				// Jumps to the closing escape char, so the loop goes on after it.
				i = j;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public boolean needsEscape(Character c) {
		// Unlike escape, this does not check for the escape char itself.
		return isOutOfRange(c) || !Verifier.isXMLLetterOrDigit(c);
	}

	public boolean isOutOfRange(char c) {
		return (c < ' ') || (c > '~');
	}

	public void appendEscaped(StringBuilder sb, char c) {
		sb.append(escapeChar);
		sb.append(Integer.toString(c, 36).toLowerCase(Locales.ROOT));
		sb.append(escapeChar);
	}
}
