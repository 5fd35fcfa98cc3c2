package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class StyledText {

	public abstract String getText();

	public final Font font;
	
	public AttributedString toAttributedString() {
		AttributedString as = new AttributedString(getText());
		as.addAttribute(TextAttribute.FONT, font);
		return as;
	}
	
	protected StyledText(Font font) {
		this.font = font;
	}

	/** The text alone, without its font (the text that {@link #toAttributedString()} gives the font). */
	public String toPlainString() {
		return getText();
	}

	/** Whether the text is markup (a Swing label's {@code <html>} text) rather than plain text. */
	public static boolean isStyled(String text) {
		return text != null && text.regionMatches(true, 0, "<html>", 0, 6);
	}

	/**
	 * The text of the markup with its attributes: {@code attributes} hold for the whole text, a
	 * {@code <font color=...>} span takes its colour, a {@code <b>} span is bold and {@code <br>} breaks the line;
	 * other tags are left out.
	 */
	public static AttributedString toAttributedString(String markup, Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
		final StringBuilder text = new StringBuilder();
		final List<Object[]> spans = new ArrayList<Object[]>();
		final List<Object[]> open = new ArrayList<Object[]>();
		int i = 0;
		while (i < markup.length()) {
			final char c = markup.charAt(i);
			final int end = c == '<' ? markup.indexOf('>', i) : -1;
			if (end > i) {
				final String tag = markup.substring(i + 1, end).trim();
				final String name = tag.split("[\\s/]", 2)[0].toLowerCase();
				if (tag.startsWith("/")) {
					closeSpan(tag.substring(1).trim().toLowerCase(), text.length(), open, spans);
				} else if (name.equals("br")) {
					text.append('\n');
				} else if (name.equals("b")) {
					open.add(new Object[] { "b", Integer.valueOf(text.length()), TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD });
				} else if (name.equals("font")) {
					final Color colour = colourOf(tag);
					if (colour != null) {
						open.add(new Object[] { "font", Integer.valueOf(text.length()), TextAttribute.FOREGROUND, colour });
					}
				}
				i = end + 1;
			} else if (c == '&' && markup.indexOf(';', i) > i) {
				final int semicolon = markup.indexOf(';', i);
				final String entity = markup.substring(i + 1, semicolon);
				final String value = entity.equals("lt") ? "<" : entity.equals("gt") ? ">" : entity.equals("amp") ? "&"
						: entity.equals("quot") ? "\"" : entity.equals("nbsp") ? " " : null;
				text.append(value != null ? value : markup.substring(i, semicolon + 1));
				i = semicolon + 1;
			} else {
				text.append(c);
				i++;
			}
		}
		if (text.length() == 0) {
			return new AttributedString("");
		}
		final AttributedString result = new AttributedString(text.toString(), attributes);
		for (Object[] span : spans) {
			result.addAttribute((AttributedCharacterIterator.Attribute) span[2], span[3], ((Integer) span[1]).intValue(),
					((Integer) span[4]).intValue());
		}
		return result;
	}

	/** Ends the last open span of the tag at {@code end}; an empty span is dropped. */
	private static void closeSpan(String name, int end, List<Object[]> open, List<Object[]> spans) {
		for (int k = open.size() - 1; k >= 0; k--) {
			final Object[] span = open.get(k);
			if (span[0].equals(name)) {
				open.remove(k);
				if (((Integer) span[1]).intValue() < end) {
					spans.add(new Object[] { span[0], span[1], span[2], span[3], Integer.valueOf(end) });
				}
				return;
			}
		}
	}

	/** The colour of a {@code font} tag's {@code color} attribute ({@code #rrggbb}, with or without quotes). */
	private static Color colourOf(String tag) {
		final int at = tag.toLowerCase().indexOf("color");
		final int equals = at < 0 ? -1 : tag.indexOf('=', at);
		if (equals < 0) {
			return null;
		}
		String value = tag.substring(equals + 1).trim().replace("\"", "").replace("'", "");
		final int space = value.indexOf(' ');
		if (space >= 0) {
			value = value.substring(0, space);
		}
		try {
			return Color.decode(value.startsWith("#") ? value : "#" + value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Bean[] pool;

	static {
		if (getPool() != null)
			setPool(new Bean[2]);
	}

	public static void setPool(Bean[] pool) {
		StyledText.pool = pool;
	}

	public static Bean[] getPool() {
		return pool;
	}

}
