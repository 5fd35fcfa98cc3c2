package com.quarelia.dm._legacy;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The ways a spreadsheet formula is given, and the conversion of a formula written with English
 * separators into the form a spreadsheet of another locale expects: where the locale's decimal
 * separator is a comma, arguments are separated by semicolons and decimals take the comma.
 * Text inside double quotes stays as it is.
 */
public enum LocaleTextConverter {

	/** A formula that the user writes. */
	CUSTOM(null);

	/** The formula of this way, with English separators; null where the user writes it. */
	public final String text;

	LocaleTextConverter(String text) {
		this.text = text;
	}

	/** The way whose formula this is; CUSTOM where no other way gives it. */
	public static LocaleTextConverter parse(String formula) {
		for (LocaleTextConverter mode : values()) {
			if (mode.text != null && mode.text.equals(formula)) {
				return mode;
			}
		}
		return CUSTOM;
	}

	/** The formula as shown to a user of the locale. */
	public static String format(String formula, Locale locale) {
		return convert(formula, locale);
	}

	/** The formula with the locale's argument and decimal separators. */
	public static String convert(String formula, Locale locale) {
		if (formula == null || locale == null) {
			return formula;
		}
		char decimal = new DecimalFormatSymbols(locale).getDecimalSeparator();
		if (decimal != ',') {
			return formula;
		}
		StringBuilder out = new StringBuilder(formula.length());
		boolean quoted = false;
		for (int i = 0; i < formula.length(); i++) {
			char c = formula.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && c == ',') {
				c = ';';
			} else if (!quoted && c == '.' && i > 0 && i + 1 < formula.length()
					&& Character.isDigit(formula.charAt(i - 1)) && Character.isDigit(formula.charAt(i + 1))) {
				c = ',';
			}
			out.append(c);
		}
		return out.toString();
	}
}
