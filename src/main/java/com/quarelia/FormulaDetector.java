package com.quarelia;

import java.util.regex.Pattern;

/**
 * The formula and script notations that rich text may hold: display formulas ($$ ... $$, \[ ... \]), inline
 * formulas (\( ... \)), MathML and script blocks. MatcherUtils keeps their text as it stands when it formats the
 * lines around them, and the legacy model checker marks text that holds one as formula or script content.
 */
public final class FormulaDetector {

	/** What a line that opens a display formula starts with. */
	public static final String[] output = { "$$", "\\[" };

	/** What a line that opens an inline formula or a MathML block starts with. */
	public static final String[] mouseY = { "\\(", "<math" };

	/** Each formula or script block whole, from its opener to its closer. */
	private static final String[] INNER = {
			"\\$\\$.*?\\$\\$",
			"\\\\\\[.*?\\\\\\]",
			"\\\\\\(.*?\\\\\\)",
			"<math\\b.*?</math\\s*>",
			"<script\\b.*?</script\\s*>" };

	/** A closer whose opener lies before the text: the text starts inside the block. */
	private static final String[] LEADING = {
			"\\A(?:(?!\\\\\\[).)*?\\\\\\]",
			"\\A(?:(?!\\\\\\().)*?\\\\\\)",
			"\\A(?:(?!<math\\b).)*?</math\\s*>",
			"\\A(?:(?!<script\\b).)*?</script\\s*>" };

	/** An opener whose closer lies after the text: the text ends inside the block. */
	private static final String[] TRAILING = {
			"\\\\\\[(?:(?!\\\\\\]).)*\\z",
			"\\\\\\((?:(?!\\\\\\)).)*\\z",
			"<math\\b(?:(?!</math\\s*>).)*\\z",
			"<script\\b(?:(?!</script\\s*>).)*\\z" };

	private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;

	private FormulaDetector() {
	}

	public static String[] leadingPatterns() {
		return LEADING.clone();
	}

	public static String[] trailingPatterns() {
		return TRAILING.clone();
	}

	public static String[] innerPatterns() {
		return INNER.clone();
	}

	/** Whether the text holds a formula or a script block, whole or cut at its start or end. */
	public static boolean isFormula(String text) {
		if (text == null) {
			return false;
		}
		for (String[] patterns : new String[][] { INNER, LEADING, TRAILING }) {
			for (String regex : patterns) {
				if (Pattern.compile(regex, FLAGS).matcher(text).find()) {
					return true;
				}
			}
		}
		return false;
	}
}
