package com.quarelia;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

/**
 * A grid bag layout whose constraints may be given as text: whitespace separated pairs such as
 * {@code gridx=0 gridy=1 gridwidth=REMAINDER weightx=1 anchor=WEST fill=HORIZONTAL insets=2,4,2,4}.
 * Keys and names follow the fields and constants of {@link GridBagConstraints}; constraints given
 * as {@link GridBagConstraints} are used as they are.
 */
public class StringGridBagLayout extends GridBagLayout {

	private static final long serialVersionUID = 1L;

	private static String[] fallbackStrings;

	public StringGridBagLayout() {
		super();
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof String) {
			super.addLayoutComponent(comp, parse((String) constraints));
		} else {
			super.addLayoutComponent(comp, constraints);
		}
	}

	/** Turns a text of constraints into grid bag constraints. */
	public static GridBagConstraints parse(String text) {
		GridBagConstraints c = new GridBagConstraints();
		if (text == null)
			return c;
		for (String pair : text.trim().split("\\s+")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			if (eq <= 0)
				throw new IllegalArgumentException(pair);
			String key = pair.substring(0, eq).trim().toLowerCase(Locale.ROOT);
			String value = pair.substring(eq + 1).trim();
			switch (key) {
			case "gridx":
				c.gridx = intOf(value);
				break;
			case "gridy":
				c.gridy = intOf(value);
				break;
			case "gridwidth":
				c.gridwidth = intOf(value);
				break;
			case "gridheight":
				c.gridheight = intOf(value);
				break;
			case "weightx":
				c.weightx = Double.parseDouble(value);
				break;
			case "weighty":
				c.weighty = Double.parseDouble(value);
				break;
			case "ipadx":
				c.ipadx = intOf(value);
				break;
			case "ipady":
				c.ipady = intOf(value);
				break;
			case "anchor":
				c.anchor = intOf(value);
				break;
			case "fill":
				c.fill = intOf(value);
				break;
			case "insets":
				c.insets = insetsOf(value);
				break;
			default:
				throw new IllegalArgumentException(pair);
			}
		}
		return c;
	}

	private static Insets insetsOf(String value) {
		String[] parts = value.split(",");
		if (parts.length == 1) {
			int all = Integer.parseInt(parts[0].trim());
			return new Insets(all, all, all, all);
		}
		if (parts.length != 4)
			throw new IllegalArgumentException(value);
		return new Insets(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
	}

	/** Reads a number or the name of a constant of {@link GridBagConstraints}. */
	private static int intOf(String value) {
		if (!value.isEmpty() && (Character.isDigit(value.charAt(0)) || value.charAt(0) == '-'))
			return Integer.parseInt(value);
		try {
			return GridBagConstraints.class.getField(value.toUpperCase(Locale.ROOT)).getInt(null);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			throw new IllegalArgumentException(value, e);
		}
	}

	public static String[] getFallbackStrings() {
		return fallbackStrings;
	}

	public static void setFallbackStrings(String[] strings) {
		fallbackStrings = strings;
	}
}
