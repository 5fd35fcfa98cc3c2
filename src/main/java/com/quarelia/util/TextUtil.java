package com.quarelia.util;

import java.lang.reflect.Array;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Helpers for text: tests, joining and splitting, replacing, shortening, padding and escaping.
 */
public class TextUtil {

	private static final String ELLIPSIS = "...";

	/** The leading word of a text (empty where it starts with no word character). */
	public static final java.util.regex.Pattern TOKEN_PATTERN = java.util.regex.Pattern.compile("\\w*");

	/** A value in double quotes after an optional '=' or ':': group 1 is the value. */
	public static final java.util.regex.Pattern VALUE_PATTERN = java.util.regex.Pattern.compile("\\s*[=:]?\\s*\"([^\"]*)\".*", java.util.regex.Pattern.DOTALL);

	/** A value in single quotes after an optional '=' or ':': group 1 is the value. */
	public static final java.util.regex.Pattern ALT_VALUE_PATTERN = java.util.regex.Pattern.compile("\\s*[=:]?\\s*'([^']*)'.*", java.util.regex.Pattern.DOTALL);

	/** An unquoted value after an optional '=' or ':', up to the next white space: group 1 is the value. */
	public static final java.util.regex.Pattern FALLBACK_VALUE_PATTERN = java.util.regex.Pattern.compile("\\s*[=:]?\\s*(\\S+).*", java.util.regex.Pattern.DOTALL);

	protected TextUtil() {
	}

	//
	// Tests
	//

	public static boolean isEmpty(final CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNullOrEmpty(final CharSequence s) {
		return isEmpty(s);
	}

	public static boolean isBlank(final CharSequence s) {
		return s == null || s.toString().trim().isEmpty();
	}

	public static boolean isNullOrBlank(final CharSequence s) {
		return isBlank(s);
	}

	public static boolean isBlankText(final CharSequence s) {
		return isBlank(s);
	}

	public static boolean hasText(final CharSequence s) {
		return !isBlank(s);
	}

	/** Whether both texts are null or both hold the same characters. */
	public static boolean isEqual(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(final String a, final String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean equalIgnoreCase(final String a, final String b) {
		return equalsIgnoreCase(a, b);
	}

	public static boolean contains(final String s, final String part) {
		return s != null && part != null && s.contains(part);
	}

	/** Answers whether the text holds the part, ignoring case. */
	public static boolean containsIgnoreCase(final String s, final String part) {
		return s != null && part != null && s.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
	}

	/**
	 * Answers whether the text matches the wildcard pattern (<code>*</code> and <code>?</code>), ignoring case.
	 */
	public static boolean matches(final String text, final String pattern) {
		if (text == null || pattern == null) {
			return false;
		}
		return text.matches("(?i)" + wildcardToRegex(pattern));
	}

	public static boolean isMultiLine(final String s) {
		return s != null && (s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0);
	}

	/**
	 * Compares two texts in the order of the locale's collation; null comes first.
	 */
	public static int compare(final String a, final String b, final Locale locale) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return java.text.Collator.getInstance(locale == null ? Locale.getDefault() : locale).compare(a, b);
	}

	//
	// Conversion
	//

	/**
	 * Answers the UTF-8 bytes of the text in Base64, as a data address carries them.
	 */
	public static String toBase64(final String s) {
		return s == null ? null : java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * Answers the words of a name written in camel case, separated by spaces: "RowFilterChange" gives "Row Filter Change".
	 */
	public static String toWords(final String name) {
		return name == null ? null : name.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " ");
	}

	public static String toText(final Object o) {
		return o == null ? "" : o.toString();
	}

	public static String asString(final Object o) {
		return o == null ? null : o.toString();
	}

	public static String nullToEmpty(final String s) {
		return s == null ? "" : s;
	}

	public static String orDefault(final String s, final String defaultValue) {
		return isEmpty(s) ? defaultValue : s;
	}

	/**
	 * Answers the items joined with commas (as a list of addresses is written), or the default where there are none.
	 */
	public static String orDefault(final List<String> items, final String defaultValue) {
		return items == null || items.isEmpty() ? defaultValue : join(items, ",");
	}

	/**
	 * Answers the text of the value on one line, shortened to a readable length.
	 */
	/** The text as the locale shows it: its translation where the text is a message key, else the text itself. */
	public static String localize(final String text, final java.util.Locale locale) {
		return Messages.getForLocale(text, locale);
	}

	/** The text as it is shown: in the user's language ({@link Messages#localize(String)}), as HTML where asked. */
	public static String toDisplayText(final String text, final boolean html) {
		final String shown = Messages.localize(text);
		return html ? toHtml(shown) : shown;
	}

	public static String toDisplayString(final Object o) {
		if (o == null) {
			return "";
		}
		return truncate(o.toString().replace("\r", "").replace('\n', ' '), 1000);
	}

	/** The text that stands for a missing value now: see {@link ResourceStrings#getCurrentText()}. */
	public static String getCurrentText() {
		return ResourceStrings.getCurrentText();
	}

	/** The text to search for in a value whose non-breaking spaces are read as spaces: the same is done to the text. */
	public static String toSearchString(final String s) {
		return s == null ? null : s.replace('\u00A0', ' ');
	}

	public static String toLowerCase(final String s, final Locale locale) {
		return s == null ? null : s.toLowerCase(locale);
	}

	public static String trim(final String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * Answers the text in Unicode normal form C, with its line ends as <code>\n</code>.
	 */
	public static String normalize(final String s) {
		if (s == null) {
			return null;
		}
		return Normalizer.normalize(s, Normalizer.Form.NFC).replace("\r\n", "\n").replace('\r', '\n');
	}

	/**
	 * Answers the plain text of an escaped (HTML) text: its tags dropped and its character references resolved, as
	 * {@link com.quarelia.TextConversion#convert(String)} does (the text function TextConvertFunction).
	 */
	public static String convert(final String s) {
		return com.quarelia.TextConversion.convert(s);
	}

	/**
	 * Answers the text with runs of white space made single spaces, and trimmed.
	 */
	public static String clean(final String s) {
		return s == null ? null : s.trim().replaceAll("\\s+", " ");
	}

	/** Answers the text cut into groups of the size (the last may be shorter), joined by the separator. */
	public static String group(final String s, final int size, final String separator) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i += size) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(s, i, Math.min(s.length(), i + size));
		}
		return sb.toString();
	}

	public static String compact(final String s) {
		return clean(s);
	}

	/**
	 * Answers the text with its letters in lower case, as names are compared regardless of case.
	 */
	public static String normalizeCase(final String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}

	/**
	 * Answers the text with each of its lines cut to the width, with an ellipsis where one was cut.
	 */
	public static String limitWidth(final String s, final int width) {
		if (s == null) {
			return null;
		}
		final StringBuilder b = new StringBuilder(s.length());
		for (final String line : s.split("\n", -1)) {
			if (b.length() > 0) {
				b.append('\n');
			}
			b.append(truncate(line, width));
		}
		return b.toString();
	}

	/**
	 * Answers the text broken into lines of at most the width, at the spaces between words where it can.
	 */
	public static String wrapWidth(final String s, final int width) {
		if (s == null || width <= 0 || s.length() <= width) {
			return s;
		}
		final StringBuilder b = new StringBuilder(s.length() + s.length() / width);
		int lineStart = 0;
		while (s.length() - lineStart > width) {
			int cut = s.lastIndexOf(' ', lineStart + width);
			if (cut <= lineStart) {
				cut = lineStart + width;
				b.append(s, lineStart, cut).append('\n');
				lineStart = cut;
			} else {
				b.append(s, lineStart, cut).append('\n');
				lineStart = cut + 1;
			}
		}
		b.append(s, lineStart, s.length());
		return b.toString();
	}

	/**
	 * Answers the text with the attributes over all of it.
	 */
	public static java.text.AttributedString attributed(final String s, final java.util.Map<? extends java.text.AttributedCharacterIterator.Attribute, ?> attributes) {
		final java.text.AttributedString result = new java.text.AttributedString(s == null ? "" : s);
		if (s != null && !s.isEmpty() && attributes != null) {
			result.addAttributes(attributes, 0, s.length());
		}
		return result;
	}

	/**
	 * Answers the characters of the attributed text, without its attributes.
	 */
	public static String plainText(final java.text.AttributedString text) {
		if (text == null) {
			return null;
		}
		final java.text.AttributedCharacterIterator it = text.getIterator();
		final StringBuilder b = new StringBuilder(it.getEndIndex() - it.getBeginIndex());
		for (char c = it.first(); c != java.text.CharacterIterator.DONE; c = it.next()) {
			b.append(c);
		}
		return b.toString();
	}

	public static String simplify(final String s) {
		return clean(s);
	}

	//
	// Joining and splitting
	//

	/**
	 * Joins the items of an iterable, an array or a stream with the separator.
	 */
	public static String join(final Object items, final String separator) {
		if (items == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		final Iterator<?> it = iterate(items);
		boolean first = true;
		while (it.hasNext()) {
			if (!first && separator != null) {
				sb.append(separator);
			}
			first = false;
			sb.append(it.next());
		}
		return sb.toString();
	}

	/**
	 * The value that the text stands for: a whole number as a Long, another number as a Double, else the text itself
	 * (null stays null).
	 */
	public static Object parse(final String s) {
		if (s == null) {
			return null;
		}
		final String t = s.trim();
		try {
			return Long.valueOf(t);
		} catch (NumberFormatException e) {
			// not a whole number
		}
		try {
			return Double.valueOf(t);
		} catch (NumberFormatException e) {
			return s;
		}
	}

	public static String join(final Object items) {
		return join(items, ", ");
	}

	/** The text followed by the items (joined as {@link #join(Object)}); the text alone where there are none. */
	public static String join(final String text, final List<?> items) {
		return items == null || items.isEmpty() ? text : text + join(items);
	}

	private static Iterator<?> iterate(final Object items) {
		if (items instanceof Iterable) {
			return ((Iterable<?>) items).iterator();
		}
		if (items instanceof Stream) {
			return ((Stream<?>) items).iterator();
		}
		if (items.getClass().isArray()) {
			final int length = Array.getLength(items);
			final List<Object> list = new ArrayList<Object>(length);
			for (int i = 0; i < length; i++) {
				list.add(Array.get(items, i));
			}
			return list.iterator();
		}
		return Arrays.asList(items).iterator();
	}

	/**
	 * Splits the text at the separator, which is compared with or without case; the parts are trimmed.
	 */
	public static ArrayList<String> split(final String s, final String separator, final boolean caseSensitive) {
		final ArrayList<String> parts = new ArrayList<String>();
		if (s == null) {
			return parts;
		}
		final String regex = (caseSensitive ? "" : "(?i)") + java.util.regex.Pattern.quote(separator);
		for (final String part : s.split(regex, -1)) {
			parts.add(part.trim());
		}
		return parts;
	}

	/**
	 * Splits the text into lines; empty lines are dropped unless asked for.
	 */
	public static List<String> splitLines(final String s, final boolean keepEmpty) {
		final List<String> lines = new ArrayList<String>();
		if (s == null) {
			return lines;
		}
		for (final String line : s.split("\r\n|\r|\n", -1)) {
			if (keepEmpty || !line.isEmpty()) {
				lines.add(line);
			}
		}
		return lines;
	}

	public static int countLines(final String s) {
		return s == null || s.isEmpty() ? 0 : s.split("\r\n|\r|\n", -1).length;
	}

	//
	// Replacing
	//

	public static String replace(final String s, final String target, final String replacement) {
		if (s == null || target == null || target.isEmpty()) {
			return s;
		}
		return s.replace(target, replacement == null ? "" : replacement);
	}

	/**
	 * Replaces the target, with or without case, all of them or the first only.
	 */
	public static String replace(final String s, final String target, final String replacement, final boolean all) {
		if (s == null || target == null || target.isEmpty()) {
			return s;
		}
		return all ? s.replace(target, replacement) : s.replaceFirst(java.util.regex.Pattern.quote(target),
				java.util.regex.Matcher.quoteReplacement(replacement));
	}

	public static String replaceIgnoreCase(final String s, final String target, final String replacement, final boolean all) {
		if (s == null || target == null || target.isEmpty()) {
			return s;
		}
		final String regex = "(?i)" + java.util.regex.Pattern.quote(target);
		final String quoted = java.util.regex.Matcher.quoteReplacement(replacement);
		return all ? s.replaceAll(regex, quoted) : s.replaceFirst(regex, quoted);
	}

	/**
	 * Replaces the target until none is left.
	 */
	public static String replaceRepeatedly(final String s, final String target, final String replacement) {
		if (s == null || target == null || target.isEmpty() || (replacement != null && replacement.contains(target))) {
			return replace(s, target, replacement);
		}
		String result = s;
		String previous;
		do {
			previous = result;
			result = result.replace(target, replacement == null ? "" : replacement);
		} while (!result.equals(previous));
		return result;
	}

	//
	// Length
	//

	/**
	 * Answers the text cut to the length, with an ellipsis where it was cut.
	 */
	public static String truncate(final String s, final int maxLength) {
		if (s == null || s.length() <= maxLength) {
			return s;
		}
		if (maxLength <= ELLIPSIS.length()) {
			return s.substring(0, Math.max(0, maxLength));
		}
		return s.substring(0, maxLength - ELLIPSIS.length()) + ELLIPSIS;
	}

	/**
	 * Answers the text cut to at most the length, with no mark where it was cut.
	 */
	public static String limitLength(final String s, final int maxLength) {
		if (s == null || s.length() <= maxLength) {
			return s;
		}
		return s.substring(0, Math.max(0, maxLength));
	}

	/**
	 * Answers the text cut or padded with spaces on the right to exactly the width, as columns of aligned text want.
	 */
	public static String fixedWidth(final String s, final int width) {
		return pad(limitLength(s == null ? "" : s, width), ' ', width);
	}

	public static String abbreviate(final String s, final int maxLength) {
		return truncate(s, maxLength);
	}

	/** Answers the text cut to the length where it is shown abbreviated, else the whole text. */
	public static String abbreviate(final String s, final int maxLength, final boolean abbreviated) {
		return abbreviated ? abbreviate(s, maxLength) : s;
	}

	/** Answers the text cut to the length where it is shown in its short form, else the whole text (as abbreviate). */
	public static String truncate(final String s, final int maxLength, final boolean shortForm) {
		return abbreviate(s, maxLength, shortForm);
	}

	/** Whether the two field names name the same field, as {@link ValueUtils#namesMatch(String, String)}. */
	public static boolean namesMatch(final String a, final String b) {
		return ValueUtils.namesMatch(a, b);
	}

	/** Answers the text with the first letter of each word in upper case and the others in lower case, in the locale. */
	public static String toTitleCase(final String s, final Locale locale) {
		if (s == null) {
			return null;
		}
		final Locale l = locale == null ? Locale.getDefault() : locale;
		final StringBuilder sb = new StringBuilder(s.length());
		boolean start = true;
		for (int i = 0; i < s.length(); ) {
			final int cp = s.codePointAt(i);
			final String ch = new String(Character.toChars(cp));
			if (Character.isLetterOrDigit(cp)) {
				sb.append(start ? ch.toUpperCase(l) : ch.toLowerCase(l));
				start = false;
			} else {
				sb.append(ch);
				start = Character.isWhitespace(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * Answers the text cut to the length, with the given mark where it was cut.
	 */
	public static String abbreviate(final String s, final int maxLength, final String mark) {
		if (s == null || s.length() <= maxLength) {
			return s;
		}
		final String m = mark == null ? ELLIPSIS : mark;
		return s.substring(0, Math.max(0, maxLength - m.length())) + m;
	}

	public static String shorten(final String s, final int maxLength) {
		return truncate(s, maxLength);
	}

	/** The text on one line, shortened to a readable length: as {@link #toDisplayString(Object)}. */
	public static String shorten(final String s) {
		return toDisplayString(s);
	}

	public static String repeat(final String s, final int count) {
		return count <= 0 || s == null ? "" : s.repeat(count);
	}

	/**
	 * Pads the text on the right with the character to the width.
	 */
	public static String pad(final String s, final char c, final int width) {
		final StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < width) {
			sb.append(c);
		}
		return sb.toString();
	}

	public static String pad(final String s, final int width) {
		return pad(s, ' ', width);
	}

	public static String padRight(final String s, final char c, final int width) {
		return pad(s, c, width);
	}

	public static String padLeft(final String s, final char c, final int width) {
		final StringBuilder sb = new StringBuilder();
		final String text = s == null ? "" : s;
		for (int i = text.length(); i < width; i++) {
			sb.append(c);
		}
		return sb.append(text).toString();
	}

	/**
	 * Centres the text in the width, padding both sides with the character (the odd one on the right).
	 */
	public static String centre(final String s, final char c, final int width) {
		final String text = s == null ? "" : s;
		return pad(padLeft(text, c, text.length() + (width - text.length()) / 2), c, width);
	}

	/**
	 * Puts the prefix before each line of the text.
	 */
	public static String indent(final String s, final String prefix) {
		if (s == null) {
			return null;
		}
		return splitLines(s, true).stream().map(line -> prefix + line).collect(Collectors.joining("\n"));
	}

	public static String indent(final String s, final int spaces) {
		return indent(s, repeat(" ", spaces));
	}

	//
	// Names
	//

	/**
	 * Answers the name, or the name with the lowest number after it that the existing names don't hold.
	 */
	public static String uniqueName(final String name, final Collection<String> existing) {
		if (existing == null || !existing.contains(name)) {
			return name;
		}
		int n = 2;
		while (existing.contains(name + " " + n)) {
			n++;
		}
		return name + " " + n;
	}

	/**
	 * A name not among the existing ones, made by the unique-name generator with the given flags.
	 */
	public static String uniqueName(final String name, final Collection<String> existing, final Flags2 flags) {
		return UniqueNameGenerator.uniqueName(name, new java.util.TreeSet<>(existing), flags);
	}

	/** The name trimmed to name a field, made unique against the reserved names (as {@link #uniqueName(String, Collection)}). */
	public static String sanitiseName(final String name, final String[] reserved) {
		final String trimmed = name == null ? "" : name.trim();
		return uniqueName(trimmed, java.util.Arrays.asList(reserved));
	}

	public static String makeUnique(final String name, final Collection<String> existing) {
		return uniqueName(name, existing);
	}

	/**
	 * The name, or the name with the lowest number after it that the existing names don't hold; the names are
	 * compared with or without case.
	 */
	public static String makeUnique(final String name, final Collection<String> existing, final boolean ignoreCase) {
		return UniqueNames.makeUnique(name, existing, ignoreCase);
	}

	//
	// Escaping
	//

	/**
	 * Encodes the text for a part of a URL (UTF-8, spaces as <code>%20</code>).
	 */
	public static String encodeForUrl(final String s) {
		return UrlUtil.encode(s);
	}

	/**
	 * Escapes the characters that are special in HTML.
	 */
	public static String escapeHtml(final String s) {
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String escapeXml(final String s) {
		return escapeHtml(s);
	}

	public static String escape(final String s) {
		return escapeHtml(s);
	}

	/** The value's text with the characters that are special in HTML escaped (see {@link #escape(String)}). */
	public static String escape(final Object value) {
		return escapeHtml(value == null ? null : value.toString());
	}

	/**
	 * The text that {@link #escape(String)} wrote: its HTML character references resolved.
	 */
	public static String unescape(final String s) {
		return StringEscapeUtils.unescapeHtml4(s);
	}

	/**
	 * Escapes the text for HTML, with its line ends as breaks where asked.
	 */
	public static String escape(final String s, final boolean lineBreaks) {
		final String escaped = escapeHtml(s);
		return lineBreaks && escaped != null ? escaped.replace("\n", "<br>") : escaped;
	}

	/**
	 * Puts a backslash before each character of the text that is one of the special characters
	 * (and before each backslash where asked), as plain-text markup such as Markdown wants.
	 */
	public static String escape(final String s, final String specials, final boolean backslashes) {
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if ((backslashes && c == '\\') || (specials != null && specials.indexOf(c) >= 0)) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String wrapHtml(final String s) {
		return "<html>" + (s == null ? "" : s) + "</html>";
	}

	public static String toHtml(final String s) {
		return wrapHtml(escape(s, true));
	}

	/** The finished page: within the tags of a document where asked, made safe to send in any character set ({@link HtmlUtil#postProcess}). */
	public static String finishHtml(final String html, final boolean wrap) {
		return HtmlUtil.postProcess(wrap ? wrapHtml(html) : html);
	}

	/** The text as HTML, with its line ends as breaks where asked (see {@link #escape(String, boolean)}). */
	public static String toHtml(final String s, final boolean lineBreaks) {
		return wrapHtml(escape(s, lineBreaks));
	}

	/**
	 * The text as a tool tip: broken into lines of at most 80 characters (see {@link #wrapWidth}), as HTML whose
	 * line ends are breaks, so that a long formula shows as a block.
	 */
	public static String formatTooltip(final String s) {
		return toHtml(wrapWidth(s, 80));
	}

	/**
	 * Puts the text between the opening and the closing quote.
	 */
	public static String quote(final Object o, final String open, final String close) {
		return open + o + close;
	}

	public static String quote(final Object o) {
		return quote(o, "\"", "\"");
	}

	/**
	 * Puts the text between single quotes where asked, else between double quotes.
	 */
	public static String quote(final String s, final boolean single) {
		return single ? quote(s, "'", "'") : quote(s);
	}

	/**
	 * Answers the regular expression of the wildcard pattern (<code>*</code> and <code>?</code>).
	 */
	public static String wildcardToRegex(final String pattern) {
		final StringBuilder sb = new StringBuilder();
		for (final char c : pattern.toCharArray()) {
			if (c == '*') {
				sb.append(".*");
			} else if (c == '?') {
				sb.append('.');
			} else {
				sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return sb.toString();
	}

	/**
	 * Answers the regular expression of the wildcard pattern, bound to the whole text where <code>anchored</code>.
	 */
	public static String wildcardToRegex(final String pattern, final boolean anchored) {
		final String regex = wildcardToRegex(pattern);
		return anchored ? "^" + regex + "$" : regex;
	}

	/**
	 * Answers the longest end of the text that is also the start of the given part, cut short of the whole part,
	 * or null where none is.
	 */
	public static String overlappingSuffix(final String s, final String part) {
		if (s == null || part == null) {
			return null;
		}
		for (int length = Math.min(s.length(), part.length() - 1); length > 0; length--) {
			if (s.regionMatches(s.length() - length, part, 0, length)) {
				return s.substring(s.length() - length);
			}
		}
		return null;
	}

	/**
	 * Answers a description of the text for a log: shortened, and on one line unless asked for all lines.
	 */
	public static String describe(final String s, final boolean allLines) {
		if (s == null) {
			return "null";
		}
		return allLines ? s : toDisplayString(s);
	}

	/**
	 * Answers the URI with its query left out, for a log.
	 */
	public static String describeUri(final String uri) {
		if (uri == null) {
			return null;
		}
		final int q = uri.indexOf('?');
		return q < 0 ? uri : uri.substring(0, q);
	}

	/**
	 * Answers the pattern with its {0}, {1}, ... places filled with the arguments (MessageFormat-style); the pattern
	 * itself when there are no arguments or it is no valid pattern.
	 */
	public static String format(final String pattern, final Object... args) {
		if (pattern == null || args == null || args.length == 0) {
			return pattern;
		}
		try {
			return new java.text.MessageFormat(pattern, Locale.getDefault()).format(args);
		} catch (final IllegalArgumentException e) {
			return pattern;
		}
	}

	/**
	 * Answers the line with each tab replaced by the spaces that reach the next tab stop, the stops being the given
	 * number of columns apart; the line itself where it is null or the tab length is not positive.
	 */
	public static String expandTabs(final String line, final int tabLength) {
		if (line == null || tabLength <= 0 || line.indexOf('\t') < 0) {
			return line;
		}
		final StringBuilder sb = new StringBuilder(line.length() + tabLength);
		for (int i = 0; i < line.length(); i++) {
			final char c = line.charAt(i);
			if (c == '\t') {
				do {
					sb.append(' ');
				} while (sb.length() % tabLength != 0);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The separator that a summary of values starts with: a line break. */
	private static final String DEFAULT_SEPARATOR = "\n";

	/**
	 * Answers the text as a one-line field shows it: line breaks, tabs and carriage returns as the escapes \n, \t
	 * and \r, a backslash doubled; the empty text for null. {@link #fromDisplay(String)} reads it back.
	 */
	public static String toDisplay(final String s) {
		if (s == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder(s.length() + 4);
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
			case '\n':
				sb.append("\\n");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Answers the text that {@link #toDisplay(String)} showed: the escapes \n, \t, \r and \\ as the characters
	 * they stand for; any other backslash stays as it is.
	 */
	public static String fromDisplay(final String s) {
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				final char next = s.charAt(i + 1);
				if (next == 'n' || next == 't' || next == 'r' || next == '\\') {
					sb.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : '\\');
					i++;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** The default separator as a separator field shows it (see {@link #toDisplay(String)}). */
	public static String defaultSeparator() {
		return toDisplay(DEFAULT_SEPARATOR);
	}

	/** Answers a message fit to show on one line: its line breaks and tabs as spaces, trimmed; the empty text for null. */
	public static String sanitize(final String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("[\\r\\n\\t]+", " ").trim();
	}

	/** Answers the text with its line ends as the platform's, as other programs read it from the clipboard. */
	public static String prepareForClipboard(final String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\r\n", "\n").replace('\r', '\n').replace("\n", System.lineSeparator());
	}
}
