package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.Locales;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Builds the number formats of the program from their parts: prefix, suffix,
 * decimal places, thousands separator and percent sign.
 */
public final class NumberFormats {

	private NumberFormats() {
	}

	/** A pattern without decimal places. */
	public static String buildPattern(String prefix, String suffix, boolean thousandsSeparator, boolean percent) {
		return decimalPattern(prefix, suffix, 0, false, thousandsSeparator, 0, percent);
	}

	/**
	 * A pattern with up to {@code maxDecimals} decimal places, of which
	 * {@code fixedDecimals} are always shown (a negative number shows none of
	 * them where {@code fixedDecimalsDefault} is set, else all).
	 */
	public static String decimalPattern(String prefix, String suffix, int maxDecimals, boolean fixedDecimalsDefault,
			boolean thousandsSeparator, int fixedDecimals, boolean percent) {
		StringBuilder pattern = new StringBuilder();
		pattern.append(quote(prefix));
		pattern.append(thousandsSeparator ? "#,##0" : "0");
		int always = fixedDecimals >= 0 ? fixedDecimals : (fixedDecimalsDefault ? 0 : maxDecimals);
		int places = Math.max(maxDecimals, always);
		if (places > 0) {
			pattern.append('.');
			for (int i = 0; i < places; i++) {
				pattern.append(i < always ? '0' : '#');
			}
		}
		if (percent)
			pattern.append('%');
		pattern.append(quote(suffix));
		return pattern.toString();
	}

	private static String quote(String text) {
		if (text == null || text.isEmpty())
			return "";
		return "'" + text.replace("'", "''") + "'";
	}

	/** A format of the pattern in the user's locale, rounding by the given {@link java.math.BigDecimal} rounding constant. */
	public static DecimalFormat createFormat(String pattern, int roundingMode, int maxDecimals, int fixedDecimals) {
		return createFormatWithSymbols(pattern, roundingMode, maxDecimals, fixedDecimals, DecimalFormatSymbols.getInstance(Locales.current()));
	}

	/** As {@link #createFormat}, with the given locale symbols. */
	public static DecimalFormat createFormatWithSymbols(String pattern, int roundingMode, int maxDecimals, int fixedDecimals,
			DecimalFormatSymbols symbols) {
		DecimalFormat format = new DecimalFormat(pattern, symbols);
		RoundingMode mode = RoundingMode.valueOf(roundingMode);
		format.setRoundingMode(mode == RoundingMode.UNNECESSARY ? RoundingMode.HALF_EVEN : mode);
		if (fixedDecimals >= 0)
			format.setMinimumFractionDigits(fixedDecimals);
		if (maxDecimals > 0)
			format.setMaximumFractionDigits(Math.max(maxDecimals, Math.max(fixedDecimals, 0)));
		return format;
	}

	public static DecimalFormat getNumberFormat(Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		if (format instanceof DecimalFormat)
			return (DecimalFormat) format;
		return new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(locale));
	}

	public static String format(NumberFormat format, double value) {
		if (format == null)
			format = getNumberFormat(Locales.current());
		return format.format(value);
	}

	/** The number in the format of the current locale. */
	public static String format(Number value) {
		return getNumberFormat(Locales.current()).format(value);
	}

	/**
	 * The number that the text of the named field holds, read in the format of the current locale.
	 *
	 * @throws ContextException where the text is not a whole number in that format; it names the field and the text
	 */
	public static double parse(String name, String text) throws ContextException {
		String trimmed = text == null ? "" : text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = getNumberFormat(Locales.current()).parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length())
			throw new ContextException(name, trimmed);
		return number.doubleValue();
	}
}
