package com.quarelia.util;

/**
 * The text helpers of {@link TextUtil}, under the name that part of their callers use, with a few of their own.
 */
public class StringUtil extends TextUtil {

	protected StringUtil() {
	}

	/**
	 * Answers the content of a server's reply made fit to show: trimmed, and cut to a readable length.
	 */
	public static String prepareContent(final String content) {
		return content == null ? "" : truncate(content.trim(), 4000);
	}

	/** The number of tokens of the text, split at any of the delimiter characters. */
	public static int countTokens(final String text, final String delimiters) {
		return new java.util.StringTokenizer(text, delimiters).countTokens();
	}

	public static boolean equalObjects(final Object a, final Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Whether the two texts are equal; two nulls are equal (ExportOptionsPanel). */
	public static boolean equal(final String a, final String b) {
		return equalObjects(a, b);
	}

	/** Whether the two texts are the same but for case; two nulls are the same (as ValueUtils.equalIgnoreCase). */
	public static boolean sameText(final String a, final String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * The lines of the UTF-8 text that the stream gives, trimmed, in order; empty lines are kept only where asked for,
	 * and where case is ignored a line that differs from another only in case is held once. The stream is closed.
	 */
	public static java.util.SortedSet<String> readLines(final java.io.InputStream in, final boolean keepEmpty, final boolean ignoreCase) throws java.io.IOException {
		final java.util.SortedSet<String> lines = ignoreCase ? new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER) : new java.util.TreeSet<String>();
		try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (keepEmpty || !line.isEmpty()) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	/** Whether the text is plain text: set, and not HTML (see {@link TextUtils#isHtml(String)}). */
	public static boolean isPlainText(final String text) {
		return text != null && !TextUtils.isHtml(text);
	}

	/**
	 * Joins the texts that the labeler gives for the items with the separator.
	 */
	public static <T> String join(final Iterable<? extends T> items, final String separator, final AbstractLabeler<? super T> labeler) {
		final StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (final T item : items) {
			if (!first && separator != null) {
				sb.append(separator);
			}
			first = false;
			sb.append(labeler.describe(item));
		}
		return sb.toString();
	}

	/** Escapes the characters that are special in HTML (see {@link #escapeHtml(String)}); with {@code lineBreaks} each new line also becomes a line break. */
	public static String escapeHtml(final String s, final boolean lineBreaks) {
		final String escaped = escapeHtml(s);
		return lineBreaks && escaped != null ? escaped.replace("\n", "<br>") : escaped;
	}

	/** Escapes the text of the value for a string of a script (JavaScript), as a page embeds it; "null" for null. */
	public static String encode(final Object value) {
		return org.apache.commons.lang3.StringEscapeUtils.escapeEcmaScript(String.valueOf(value));
	}

	/** Escapes the text for the body of an HTML page: its special characters as entities, its line ends as breaks. */
	public static String encodeBodyHTML(final String s) {
		return escapeHtml(s, true);
	}

	public static String ellipsize(final String s, final int maxLength) {
		return truncate(s, maxLength);
	}

	/**
	 * Breaks the text into lines of at most the width (never less than the minimum) at its spaces;
	 * a word longer than a line stands on a line of its own.
	 */
	public static String wrap(final String s, final int width, final int minLineLength) {
		if (s == null) {
			return null;
		}
		final int limit = Math.max(width, minLineLength);
		final StringBuilder sb = new StringBuilder();
		int lineLength = 0;
		for (final String word : s.split(" ", -1)) {
			if (lineLength > 0 && lineLength + 1 + word.length() > limit) {
				sb.append('\n');
				lineLength = 0;
			} else if (sb.length() > 0) {
				sb.append(' ');
				lineLength++;
			}
			sb.append(word);
			lineLength += word.length();
		}
		return sb.toString();
	}

	/** The text of a boolean: "true" or "false". */
	public static String booleanText(final boolean value) {
		return String.valueOf(value);
	}

	/** The characters that have a meaning of their own in a regular expression. */
	private static final String REGEX_SPECIALS = ".[]{}()<>*+-=!?^$|";

	/**
	 * Puts a backslash before each character of the text that has a meaning of its own in a regular expression (and
	 * before each backslash where asked), so that the pattern matches the text as it stands.
	 */
	public static String quoteRegex(final String text, final boolean backslashes) {
		return escape(text, REGEX_SPECIALS, backslashes);
	}

	/** Whether the text starts with the prefix; false for no text. */
	public static boolean startsWith(final String text, final String prefix) {
		return text != null && prefix != null && text.startsWith(prefix);
	}

	/** Whether the text ends with the suffix; false for no text. */
	public static boolean endsWith(final String text, final String suffix) {
		return text != null && suffix != null && text.endsWith(suffix);
	}

	/**
	 * The text with each match of the matcher replaced by the replacement, whose group references ($1) are filled in
	 * from the match.
	 */
	public static String replaceAll(final String text, final java.util.regex.Matcher matcher, final String replacement) {
		return matcher.reset(text).replaceAll(replacement);
	}

    /** The value written in the format (LocationSearchProvider's coordinates). */
    public static String format(java.text.Format format, Object value) {
        return format.format(value);
    }

	/** Whether the text holds a match of the regular expression, matched with the given {@link java.util.regex.Pattern} flags (ValueTemplate). */
	public static boolean matches(final String text, final String regex, final int flags) {
		if (text == null || regex == null) {
			return false;
		}
		return java.util.regex.Pattern.compile(regex, flags).matcher(text).find();
	}

	/** Replaces every match of the regular expression, matched with the given {@link java.util.regex.Pattern} flags (ValueTemplate). */
	public static String replace(final String text, final String regex, final String replacement, final int flags) {
		if (text == null || regex == null) {
			return text;
		}
		return java.util.regex.Pattern.compile(regex, flags).matcher(text).replaceAll(replacement);
	}
}
