package com.quarelia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the escaped (HTML) text that a document link stores into the plain text of its subtitle.
 */
public final class TextConversion {

	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	private static final Pattern REFERENCE = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);");
	private static final Pattern WHITE_SPACE = Pattern.compile("\\s+");

	private TextConversion() {
	}

	/**
	 * The plain text of an escaped text: its tags are dropped and its character references resolved.
	 * @param text the escaped text, or null
	 * @return the plain text, or null where the text is null
	 */
	public static String convert(String text) {
		if (text == null) {
			return null;
		}
		String plain = TAG.matcher(text).replaceAll("");
		Matcher m = REFERENCE.matcher(plain);
		StringBuilder sb = new StringBuilder(plain.length());
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(resolve(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The text with each run of white space made one space, and trimmed.
	 * @param text the text, or null
	 * @return the condensed text, or null where the text is null
	 */
	public static String condense(String text) {
		if (text == null) {
			return null;
		}
		return WHITE_SPACE.matcher(text).replaceAll(" ").trim();
	}

	private static String resolve(String reference) {
		switch (reference) {
			case "amp":
				return "&";
			case "lt":
				return "<";
			case "gt":
				return ">";
			case "quot":
				return "\"";
			case "apos":
				return "'";
			case "nbsp":
				return " ";
			default:
				try {
					int code = reference.startsWith("#x")
							? Integer.parseInt(reference.substring(2), 16)
							: Integer.parseInt(reference.substring(1));
					return new String(Character.toChars(code));
				} catch (IllegalArgumentException e) {
					// no character has that number: the reference stays as written
					return "&" + reference + ";";
				}
		}
	}
}
