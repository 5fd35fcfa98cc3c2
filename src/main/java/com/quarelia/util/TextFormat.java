package com.quarelia.util;

import java.util.List;
import java.util.Locale;

/**
 * The text helpers of {@link TextUtil}, with the forms of text that labels, links and the console show.
 */
public class TextFormat extends TextUtil {

	protected TextFormat() {
	}

	/**
	 * Answers the text as a label shows it: as HTML, with its line ends as breaks.
	 */
	public static String format(final String text) {
		return toHtml(text);
	}

	/**
	 * Answers the text as HTML where asked, else as it is.
	 */
	public static String format(final String text, final boolean asHtml) {
		return asHtml ? toHtml(text) : text;
	}

	public static String formatWithFlag(final String text, final boolean asHtml) {
		return format(text, asHtml);
	}

	/**
	 * Answers the text as an underlined link.
	 */
	public static String toLinkText(final String text) {
		return "<html><u>" + escape(text, true) + "</u></html>";
	}

	/**
	 * Answers the text without its HTML tags.
	 */
	public static String toPlain(final String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	/**
	 * Answers the text in a frame of stars, for the console.
	 */
	public static String frame(final String text) {
		final List<String> lines = splitLines(text == null ? "" : text, true);
		int width = 0;
		for (final String line : lines) {
			width = Math.max(width, line.length());
		}
		final String border = repeat("*", width + 4);
		final StringBuilder sb = new StringBuilder(border).append('\n');
		for (final String line : lines) {
			sb.append("* ").append(pad(line, width)).append(" *\n");
		}
		return sb.append(border).toString();
	}

	/**
	 * Answers a name such as a table kind ("TABLE", "SYSTEM VIEW") as the settings show it: in lower case, with its
	 * first letter in upper case.
	 */
	public static String normalize(final String text, final TextSettings settings) {
		if (text == null) {
			return null;
		}
		return TextUtils.capitalise(text.trim().toLowerCase(settings.locale), settings.locale);
	}

	public static String capitalize(final String text, final Locale locale) {
		return TextUtils.capitalise(text, locale);
	}

	/**
	 * Answers the text in the given form.
	 */
	public static String apply(final String text, final TextMode mode) {
		switch (mode) {
		case HEADER:
			return NameUtils.toDisplayName(text);
		default:
			return text;
		}
	}
}
