package com.quarelia.util;

import java.text.Format;
import java.util.Locale;

/**
 * The text helpers of {@link TextUtil}, under the name that part of their callers use, with a few of their own.
 */
public class TextUtils extends TextUtil {

	protected TextUtils() {
	}

	/**
	 * The parts of the text between the separators, each trimmed where trim is set, the empty ones left out where
	 * skipEmpty is set; a part that repeats is kept once, in the order of its first place (DomainSearchPanel).
	 */
	public static java.util.Set<String> split(final String text, final boolean trim, final boolean skipEmpty, final String separator) {
		final java.util.Set<String> parts = new java.util.LinkedHashSet<String>();
		for (String part : text.split(java.util.regex.Pattern.quote(separator), -1)) {
			if (trim) {
				part = part.trim();
			}
			if (skipEmpty && part.isEmpty()) {
				continue;
			}
			parts.add(part);
		}
		return parts;
	}

	/**
	 * The name under which a node of a view is shown: the name of its field.
	 */
	public static String toDisplayName(final com.quarelia.AbstractVisualNode node) {
		return node == null ? null : node.getHost().getName();
	}

	/**
	 * Formats the value with the format.
	 */
	public static String format(final Format format, final Object value) {
		return value == null ? "" : format.format(value);
	}

	/**
	 * Answers the text with its first letter in upper case.
	 */
	public static String capitalise(final String s, final Locale locale) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		return s.substring(0, 1).toUpperCase(locale) + s.substring(1);
	}

	/**
	 * Answers the text with its first letter in upper case and the rest as it is.
	 */
	public static String adjustCase(final String s, final Locale locale) {
		return capitalise(s, locale);
	}

	public static String replaceAll(final String s, final String regex, final String replacement) {
		return s == null ? null : s.replaceAll(regex, replacement);
	}

	/**
	 * Answers the text without any of the occurrences of the part.
	 */
	public static String removeAll(final String s, final String part) {
		return s == null || part == null || part.isEmpty() ? s : s.replace(part, "");
	}

	/**
	 * Answers the message broken into lines at word ends, as dialogs show it.
	 */
	public static String wrap(final String s) {
		return com.quarelia.Dialogs.wrap(s);
	}

	/**
	 * Answers the text broken into lines of the width, joined by the separator.
	 */
	public static String wrap(final String s, final int width, final String separator) {
		if (s == null || width <= 0 || s.length() <= width) {
			return s;
		}
		final StringBuilder sb = new StringBuilder(s.length() + (s.length() / width) * separator.length());
		for (int i = 0; i < s.length(); i += width) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(s, i, Math.min(s.length(), i + width));
		}
		return sb.toString();
	}

	/**
	 * Answers the text cut to the length, with the given mark where it was cut.
	 */
	public static String truncate(final String s, final int maxLength, final String mark) {
		return abbreviate(s, maxLength, mark);
	}

	/**
	 * Answers the last {@code count} characters of the text, with the given mark in place of the rest (a key shown
	 * in a report); the text whole where it is no longer, null for null.
	 */
	public static String extract(final String s, final int count, final String mark) {
		if (s == null || s.length() <= count) {
			return s;
		}
		return (mark == null ? "" : mark) + s.substring(s.length() - count);
	}

	/**
	 * Answers the end of the text: its last {@code length} characters, from the first line that starts in them, with
	 * the text's first line (a header) in front where {@code keepFirstLine} is set; the text whole where it is no
	 * longer (a long log shown truncated, ent Condition2).
	 */
	public static String truncate(final String text, final boolean keepFirstLine, final char separator, final int length) {
		if (text == null || text.length() <= length) {
			return text;
		}
		final int start = text.indexOf(separator, text.length() - length);
		final String tail = start < 0 ? "" : text.substring(start + 1);
		if (!keepFirstLine) {
			return tail;
		}
		final int end = text.indexOf(separator);
		return (end < 0 ? text : text.substring(0, end + 1)) + tail;
	}

	/**
	 * Answers the text whole when {@code whole} is set (an expanded label), else cut to the length with an ellipsis.
	 */
	public static String truncate(final String s, final int maxLength, final boolean whole) {
		return whole ? s : truncate(s, maxLength);
	}

	/**
	 * Answers the text cut to the length with an ellipsis when {@code abbreviated} is set, else whole.
	 */
	public static String abbreviate(final String s, final int maxLength, final boolean abbreviated) {
		return abbreviated ? abbreviate(s, maxLength, (String) null) : s;
	}

	/**
	 * Answers a line of a report: the label padded with spaces to the width, the value, and a line break.
	 */
	public static String formatLine(final String label, final int width, final String value) {
		return TextUtil.pad(label, width) + (value == null ? "" : value) + "\n";
	}

	/**
	 * Whether the text has the form of an e-mail address: one '@' between a local part and a domain with a dot, no
	 * white space.
	 */
	public static boolean isEmail(final String s) {
		if (s == null || !StringChecks.looksValid(s)) {
			return false;
		}
		final int at = s.indexOf('@');
		if (at <= 0 || at != s.lastIndexOf('@') || at == s.length() - 1) {
			return false;
		}
		final String domain = s.substring(at + 1);
		final int dot = domain.lastIndexOf('.');
		return dot > 0 && dot < domain.length() - 1;
	}

	/** Whether the two characters, one after the other, are the two-character sequence {@code pair}. */
	public static boolean matchesPair(final String pair, final char first, final char second) {
		return pair.length() == 2 && pair.charAt(0) == first && pair.charAt(1) == second;
	}

	/**
	 * Whether the characters from {@code from} up to {@code to} are all white space.
	 */
	public static boolean isBlankBetween(final CharSequence s, final int from, final int to) {
		return isBlank(s.subSequence(from, to));
	}

	/**
	 * Whether the text can stand as a name: not empty, a letter or '_' first, then only letters, digits and '_'.
	 */
	public static boolean isValidIdentifier(final String s) {
		if (s == null || s.isEmpty() || !(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_')) {
			return false;
		}
		for (int i = 1; i < s.length(); i++) {
			if (!(Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
				return false;
			}
		}
		return true;
	}

	/** The text with the characters that are special in HTML escaped, for the server's error and listing pages (TextUtil.escapeHtml). */
	public static String escape(final String text) {
		return TextUtil.escapeHtml(text);
	}

	/**
	 * Writes a text on one line, to be stored as a label: backslash, line breaks and tabs become backslash escapes.
	 * {@link #decode(String)} gives the text back. Null stays null.
	 */
	public static String encode(final String text) {
		if (text == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The text that {@link #encode(String)} wrote. A backslash before any other character is dropped. Null stays null.
	 */
	public static String decode(final String label) {
		if (label == null || label.indexOf('\\') < 0) {
			return label;
		}
		final StringBuilder sb = new StringBuilder(label.length());
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			if (c == '\\' && i + 1 < label.length()) {
				c = label.charAt(++i);
				switch (c) {
				case 'n':
					c = '\n';
					break;
				case 'r':
					c = '\r';
					break;
				case 't':
					c = '\t';
					break;
				default:
					break;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The key form of a name, as choices are stored under: trimmed, in lower case, each run of characters other than
	 * letters and digits made one underscore. Null stays null.
	 */
	public static String toKey(final String name) {
		if (name == null) {
			return null;
		}
		return name.trim().toLowerCase(java.util.Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "_");
	}

	/** The key of an item under its owner: the owner's name and the item's path joined by a dot; the path alone without owner. */
	public static String makeKey(final String owner, final String path) {
		if (owner == null || owner.isEmpty()) {
			return path;
		}
		return owner + "." + path;
	}

	/** The separator that a stored label holds, its escapes read back ({@link #decode(String)}); null is no separator. */
	public static String normalizeSeparator(final String sep) {
		return sep == null ? "" : decode(sep);
	}

	/** Whether the text is HTML as Swing components read it (it starts with an html tag). */
	public static boolean isHtml(final String s) {
		return s != null && javax.swing.plaf.basic.BasicHTML.isHTMLString(s);
	}

	/** The text up to its first line break: the whole text when it has one line. */
	public static String firstLine(final String s) {
		if (s == null) {
			return null;
		}
		final int end = s.indexOf('\n');
		final int cr = s.indexOf('\r');
		final int cut = end < 0 ? cr : (cr < 0 ? end : Math.min(end, cr));
		return cut < 0 ? s : s.substring(0, cut);
	}

	/** A one-line summary of a longer text (a script, for a log): its first line, cut to 80 characters. */
	/** The text in Unicode's composed normal form (NFC), so that equal texts have equal characters; null stays null. */
	public static String normalise(final String s) {
		return s == null ? null : java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC);
	}

	public static String summarize(final String s) {
		if (s == null) {
			return null;
		}
		final String text = s.trim();
		final String line = firstLine(text);
		return truncate(line.length() < text.length() ? line + " ..." : line, 80, "...");
	}

	/** The text cut to its first lines; "..." stands on a last line for the lines left out. */
	public static String limitLines(final String s, final int maxLines) {
		if (s == null) {
			return null;
		}
		final String[] lines = s.split("\r\n|\r|\n", -1);
		if (lines.length <= maxLines) {
			return s;
		}
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < maxLines; i++) {
			sb.append(lines[i]).append('\n');
		}
		return sb.append("...").toString();
	}

	/**
	 * The words of the text: the parts between runs of white space. Where skipEmpty is set, the
	 * empty part before leading white space is left out.
	 */
	public static String[] tokenize(final String s, final boolean skipEmpty) {
		if (s == null) {
			return new String[0];
		}
		final String text = skipEmpty ? s.trim() : s;
		if (skipEmpty && text.isEmpty()) {
			return new String[0];
		}
		return text.split("\\s+");
	}
}
