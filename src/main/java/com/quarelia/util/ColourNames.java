package com.quarelia.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The colours that category values may name (a value "red" is drawn red), and the names that stand for the two ends of
 * a gradient. Names are compared without case; the flag of each method says that the caller has already put the name
 * in lower case.
 */
public final class ColourNames {

	private static final Map<String, Color> COLOURS = new HashMap<String, Color>();

	private static final String[] GRADIENT_STARTS = { "low", "min", "minimum", "start", "first" };

	private static final String[] GRADIENT_ENDS = { "high", "max", "maximum", "end", "last" };

	static {
		COLOURS.put("red", new Color(0xff0000));
		COLOURS.put("orange", new Color(0xffa500));
		COLOURS.put("yellow", new Color(0xffff00));
		COLOURS.put("green", new Color(0x008000));
		COLOURS.put("lime", new Color(0x00ff00));
		COLOURS.put("cyan", new Color(0x00ffff));
		COLOURS.put("teal", new Color(0x008080));
		COLOURS.put("blue", new Color(0x0000ff));
		COLOURS.put("navy", new Color(0x000080));
		COLOURS.put("purple", new Color(0x800080));
		COLOURS.put("magenta", new Color(0xff00ff));
		COLOURS.put("pink", new Color(0xffc0cb));
		COLOURS.put("brown", new Color(0xa52a2a));
		COLOURS.put("white", new Color(0xffffff));
		COLOURS.put("grey", new Color(0x808080));
		COLOURS.put("gray", new Color(0x808080));
		COLOURS.put("silver", new Color(0xc0c0c0));
		COLOURS.put("black", new Color(0x000000));
	}

	private ColourNames() {
	}

	/** The colour of the name, or null where the name is no colour. */
	public static Color lookup(final String name, final boolean lowerCase) {
		return name == null ? null : COLOURS.get(normalise(name, lowerCase));
	}

	/** Whether the name stands for one end of a gradient. */
	public static boolean isGradientName(final String name, final boolean lowerCase) {
		if (name == null) {
			return false;
		}
		final String key = normalise(name, lowerCase);
		return contains(GRADIENT_STARTS, key) || contains(GRADIENT_ENDS, key);
	}

	/** Whether the name stands for the end (rather than the start) of a gradient. */
	public static boolean isGradientEnd(final String name, final boolean lowerCase) {
		return name != null && contains(GRADIENT_ENDS, normalise(name, lowerCase));
	}

	private static String normalise(final String name, final boolean lowerCase) {
		final String trimmed = name.trim();
		return lowerCase ? trimmed : trimmed.toLowerCase(Locale.ROOT);
	}

	private static boolean contains(final String[] names, final String key) {
		for (final String name : names) {
			if (name.equals(key)) {
				return true;
			}
		}
		return false;
	}
}
