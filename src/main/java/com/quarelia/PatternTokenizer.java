package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a date format pattern into its tokens (runs of the same pattern
 * letter, and runs of literal text) and puts tokens back together.
 */
public final class PatternTokenizer {

	private static volatile String[] strings = null;

	private PatternTokenizer() {
	}

	/** The state shared by the users of the tokens; null where they run in full. */
	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] value) {
		strings = value;
	}

	/**
	 * The tokens of the pattern. Letters A to Z and a to z are pattern letters;
	 * text between single quotes is literal, and two single quotes stand for one.
	 */
	public static List<FormatToken> tokenize(String pattern) {
		List<FormatToken> tokens = new ArrayList<>();
		if (pattern == null)
			return tokens;
		FormatToken current = null;
		boolean inQuote = false;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '\'') {
				if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '\'') {
					current = literal(tokens, current);
					current.text.append('\'');
					i++;
				} else {
					inQuote = !inQuote;
				}
				continue;
			}
			boolean letter = !inQuote && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
			if (letter) {
				if (current == null || !current.letter || current.getChar() != c) {
					current = new FormatToken(true);
					tokens.add(current);
				}
			} else {
				current = literal(tokens, current);
			}
			current.text.append(c);
		}
		return tokens;
	}

	private static FormatToken literal(List<FormatToken> tokens, FormatToken current) {
		if (current != null && !current.letter)
			return current;
		FormatToken token = new FormatToken(false);
		tokens.add(token);
		return token;
	}

	/** Whether the tokens hold a letter of the third kind of term, as {@link TokenSupport#matchesTertiaryTerm} tells. */
	public static boolean matchesTertiaryTerm(List<FormatToken> tokens) {
		return TokenSupport.matchesTertiaryTerm(tokens);
	}

	/** The pattern of the tokens, with the literal text quoted where it holds letters and its quotes doubled. */
	public static String toText(List<FormatToken> tokens) {
		StringBuilder pattern = new StringBuilder();
		for (FormatToken token : tokens) {
			String text = token.text.toString();
			if (token.letter) {
				pattern.append(text);
				continue;
			}
			boolean needsQuotes = false;
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
					needsQuotes = true;
			}
			if (needsQuotes)
				pattern.append('\'').append(text.replace("'", "''")).append('\'');
			else
				pattern.append(text.replace("'", "''"));
		}
		return pattern.toString();
	}
}
