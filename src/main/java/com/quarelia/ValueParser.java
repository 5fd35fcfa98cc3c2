/*
 * Converts text to dates, longs and doubles through locale-dependent formats, and converts table
 * cell values to a column's declared type. The public number parsers build an ordered array of
 * candidate NumberFormats and hand it to parseNumber. parseNumber normalises space grouping
 * separators and strips a known prefix, a leading plus and a known suffix. It then tries each
 * format through parseWithFormats, and on failure strips one unknown leading and trailing
 * character before a second try. convertValue formats a value of the wrong type as a String and
 * parses it back for the target. A static strict flag shared by every method selects the pattern
 * getters' results and how many formats parseWithFormats tries.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueFormatter;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implementing TypeTokens brings DATE_TYPE, LONG_TYPE, DOUBLE_TYPE and STRING_TYPE into scope
 * unqualified for convertValue.
 */
public class ValueParser implements TypeTokens {

	/**
	 * Process-wide mode read at the start of each parse and pattern call through isStrict or
	 * isLenient, so changing it affects all later calls on every thread.
	 */
	private static boolean strict;

	/**
	 * Builds the pattern in steps so it only grows as far as the time needs: the base pattern, an
	 * era part for dates that are not AD, then a time part, seconds and milliseconds. For example,
	 * 10:30:00.000 adds strings[8] but neither strings[17] nor strings[22]. A null date returns
	 * null.
	 */
	public static String formatDate(Date date, FormatSettings config) {
		if (date == null) {
			return null;
		}
		Calendar calendar = CalendarFactory.calendarFor(config);
		calendar.setTime(date);
		String pattern = strings[25];
		if (!DateTimeUtil.isAD(calendar)) {
			pattern += strings[26];
		}
		if ((calendar.get(Calendar.HOUR) != 0) || (calendar.get(Calendar.MINUTE) != 0) || (calendar.get(Calendar.SECOND) != 0) || (calendar.get(Calendar.MILLISECOND) != 0)) {
			pattern += strings[8];
			if ((calendar.get(Calendar.SECOND) != 0) || (calendar.get(Calendar.MILLISECOND) != 0)) {
				pattern += strings[17];
				if (calendar.get(Calendar.MILLISECOND) != 0) {
					pattern += strings[22];
				}
			}
		}
		// Formats come from a cache keyed by config and then by pattern, so each distinct pattern
		// is built once per settings object.
		return DateFormatCache.forKey(config).getFormat(pattern).format(date);
	}
	
	/**
	 * Both factories only delegate to DebugFlags2; convertValue uses the config-based one to parse
	 * dates back from text.
	 */
	public static DebugFlags2 createDateFormatter(FormatSettings config) {
		return DebugFlags2.forConfig(config);
	}

	public static DebugFlags2 createDateFormatterFor(String pattern, boolean lenient, FormatSettings config) {
		return DebugFlags2.forPattern(pattern, lenient, config);
	}

	/**
	 * Uses the short, unregistered number pattern, so in strict mode this is strings[9] and in
	 * lenient mode strings[28].
	 */
	public static DecimalFormat getNumberFormat(Locale locale) {
		SizeAndTimeFormatter formatter = SizeAndTimeFormatter.forLocale(locale);
		String pattern = getNumberPattern(true, false);
		return formatter.getCachedFormat(pattern);
	}

	/**
	 * Unlike getNumberFormat, this asks for the parse variant of the format, with the short
	 * currency pattern.
	 */
	public static DecimalFormat getDecimalFormat(Locale locale) {
		SizeAndTimeFormatter formatter = SizeAndTimeFormatter.forLocale(locale);
		String pattern = getCurrencyPattern(true, false);
		return formatter.getParseFormat(pattern);
	}

	/**
	 * In lenient mode the first matching case wins, in the order registered and short, registered
	 * only, short only. In strict mode every branch falls through, so strings[2] is returned
	 * whatever the arguments. Example: (true, false) gives strings[19] when lenient and strings[2]
	 * when strict.
	 */
	public static String getCurrencyPattern(boolean shortFormat, boolean registered) {
		boolean lenient = isLenient();
		String pattern;
		if (registered && shortFormat) {
			pattern = strings[7];
			if (lenient) { return pattern; }
		}
		if (registered) {
			pattern = strings[12];
			if (lenient) { return pattern; }
		}
		if (shortFormat) {
			pattern = strings[19];
			if (lenient) { return pattern; }
		}
		pattern = strings[2];
		return pattern;
	}

	/**
	 * Same selection rule as getCurrencyPattern over a different set of entries, with strings[9]
	 * as the strict result.
	 */
	public static String getNumberPattern(boolean shortFormat, boolean registered) {
		boolean lenient = isLenient();
		String pattern;
		if (registered && shortFormat) {
			pattern = strings[0];
			if (lenient) { return pattern; }
		}
		if (registered) {
			pattern = strings[1];
			if (lenient) { return pattern; }
		}
		if (shortFormat) {
			pattern = strings[28];
			if (lenient) { return pattern; }
		}
		pattern = strings[9];
		return pattern;
	}

	public static double parseDouble(String s, FormatSymbols formatSymbolsOwner, DecimalFormat dfCurrency, Locale locale, boolean tryParseTo2Dp) throws ParseException {
		SizeAndTimeFormatter sizeAndTimeFormatter = SizeAndTimeFormatter.forLocale(locale);
		return parseDoubleWith(s, formatSymbolsOwner, dfCurrency, sizeAndTimeFormatter, tryParseTo2Dp);
	}

	/**
	 * The caller's currency format is tried first, then the locale's plain, compound and custom
	 * formats. The first entry also decides the grouping separator handling in parseNumber.
	 */
	public static double parseDoubleWith(String s, FormatSymbols formatSymbolsOwner, DecimalFormat dfCurrency, SizeAndTimeFormatter sizeAndTimeFormatter, boolean tryParseTo2Dp) throws ParseException {
		boolean lenient = isLenient();
		NumberFormat[] nf = new NumberFormat[] { dfCurrency, sizeAndTimeFormatter.getNumberFormat(), sizeAndTimeFormatter.getCompoundFormat(), sizeAndTimeFormatter.getCustomFormat() };
		Number number = parseNumber(s, nf, formatSymbolsOwner, tryParseTo2Dp);

		double value = number.doubleValue();		
		// Infinite and NaN results are refused outright rather than returned as doubles.
		if ( Double.isInfinite(value) ) {
			throw new ParseException(strings[27], 0);
		}
		if ( Double.isNaN(value) ) {
			throw new ParseException(strings[21], 0);
		}		
		// Convert -0.0 to 0.0
		if ( value == 0.0 ) {
			// -0.0 == 0.0 is true, so this replaces a negative zero with positive zero.
			value = 0.0;
		}		
		// Reject the reserved lowest value
		if ( value == -Double.MAX_VALUE ) {			
			// The lowest finite double is reserved, and a parsed string may not produce it.
			throw new ParseException(strings[10], 0);			
		}
		if (!lenient) {
			Bean.initialize(new String[3]);
		}
		return value;
		
	}

	public static long parseLong(String numberString, FormatSymbols formatSymbolsOwner, DecimalFormat dfCurrency, Locale locale, boolean failOnOutOfRange) throws ParseException {
		SizeAndTimeFormatter sizeAndTimeFormatter = SizeAndTimeFormatter.forLocale(locale);
		return parseLongWith(numberString, formatSymbolsOwner, dfCurrency, sizeAndTimeFormatter, failOnOutOfRange);
	}

	public static long parseLongWith(String numberString, FormatSymbols formatSymbolsOwner, DecimalFormat dfCurrency, SizeAndTimeFormatter sizeAndTimeFormatter, boolean failOnOutOfRange) throws ParseException {
		boolean lenient = isLenient();
    NumberFormat integerFormat = sizeAndTimeFormatter.getIntegerFormat();
		// Only two candidates here: the caller's currency format, then the locale's integer
		// format.
		NumberFormat[] nf = new NumberFormat[] { dfCurrency, integerFormat };
		Number number = parseNumber(numberString, nf, formatSymbolsOwner, failOnOutOfRange);

		double value = number.doubleValue();
		long longValue = number.longValue();		

		// (double) Long.MAX_VALUE rounds up to 2^63, so the first test cannot catch 2^63 itself;
		// the extra clause does. "9223372036854775808" parses to a Double equal to 2^63 and is
		// rejected. Long.MAX_VALUE parsed as a Long has a non-negative long value and passes.
		boolean outOfRange = value > Long.MAX_VALUE || value < Long.MIN_VALUE
				|| (value == 0x1p63 && (number instanceof Double || number instanceof Float || longValue < 0));
		if (outOfRange) {
			throw new ParseException(strings[24], 0);
		}
		// Catches fractions: 2.5 gives longValue 2, and 2.0 != 2.5 in the double comparison.
		if (value != longValue) {
			throw new ParseException(strings[3], 0);
		}
		if (Bean.getRegistryInstance() != null) {
			return number.longValue();
		}
		setStrict(!lenient);
		return number.longValue();
	}

	/**
	 * Each format starts at position 0, and a result counts only if the whole trimmed string was
	 * consumed. "12abc" is passed over, and any exception is reported before moving on. In strict
	 * mode only the first format is tried. Returns null when nothing matched.
	 */
	private static Object parseWithFormats(Format[] formats, String s) {
		boolean strict = isStrict();
		s = TextUtil.trim(s);
		for (Format format : formats) {
			try {

				ParsePosition parsePosition = new ParsePosition(0);
				Object result = format.parseObject(s, parsePosition);
				if (parsePosition.getIndex() < s.length()) {
					// trailing characters
				} else {
					return result;
				}

			} catch (Exception ex) {

				ErrorReporter3.reportWithCaller(ex);
			}

			if (strict) {
				break;
			}

		}
		return null;
	}

	private static Number parseNumber(final String initialString, NumberFormat[] formats, FormatSymbols formatSymbolsOwner, boolean failOnOutOfRange) throws ParseException {

		boolean strict = isStrict();
		String s = initialString;
		s = TextUtil.trim(s);

		// special case: spaces used as the grouping separator
		if (formats[0] instanceof DecimalFormat) {
			DecimalFormat df = (DecimalFormat) formats[0];
			char groupingSeparator = df.getDecimalFormatSymbols().getGroupingSeparator();
			if (Character.isSpaceChar(groupingSeparator)) {
				s = s.replace(' ', groupingSeparator);
				s = s.replace('\u00A0', groupingSeparator);
				s = s.replace('\u2007', groupingSeparator);
				s = s.replace('\u202F', groupingSeparator);
			}
		}

		// An empty or blank input fails here, before any charAt below could throw.
		if (s.length() == 0) {
			throw new ParseException(strings[16], 0);
		}

		// check prefix
		if (s.charAt(0) == formatSymbolsOwner.prefix) {
			s = s.substring(1);
			s = TextUtil.trim(s);
			if (s.length() == 0) {
				throw new ParseException(strings[6] + initialString + strings[11], 0);
			}
		}

		// check leading +
		if (s.charAt(0) == '+') {
			s = s.substring(1);
			s = TextUtil.trim(s);
			if (s.length() == 0) {
				throw new ParseException(strings[23] + initialString + strings[13], 0);
			}
		}

		// check suffix
		boolean isPercent = false;
		// The percent meaning is taken from the owner only when its known suffix is present.
		char lastChar = s.charAt(s.length() - 1);
		if (lastChar == formatSymbolsOwner.suffix) {
			isPercent = formatSymbolsOwner.isPercent();
			s = s.substring(0, s.length() - 1);
			s = TextUtil.trim(s);
			if (s.length() == 0) {
				throw new ParseException(strings[18] + initialString + strings[13], 0);
			}
		}

		// parse number

		Number result = (Number) parseWithFormats(formats, s);
		if (result != null) {
			if (isPercent) {
				result = divideByHundred(result);
			}
			return result;
		}

		// with both a prefix and a suffix already known, nothing more is stripped
		if (formatSymbolsOwner.prefix != ' ' && formatSymbolsOwner.suffix != ' ') {
			throw new ParseException(strings[4] + initialString + "", 0);
		}

		// slightly less strict parsing
		// try stripping the first and last leading and trailing characters (eg: currency symbols and brackets)
		char prefix = formatSymbolsOwner.prefix;
		char suffix = formatSymbolsOwner.suffix;
		boolean sthStripped = false;
		// An unknown first character is stripped if it is a recognised leading currency symbol,
		// and then remembered as the prefix. Other characters are stripped only in strict mode and
		// are not remembered. The length check keeps a lone character from being stripped to
		// empty.
		if (prefix == ' ' && s.length() > 1) {
			prefix = s.charAt(0);
			if (isLeadingCurrencySymbol(prefix)) {
				sthStripped = true;
				s = s.substring(1);
				s = TextUtil.trim(s);
			} else {
				prefix = ' ';
				if (strict) {
					sthStripped = true;
					s = s.substring(1);
					s = TextUtil.trim(s);
				}
			}
		}

		// The same rule at the end of the string, applied after any prefix strip, so "$5%" can
		// lose both ends in one pass.
		if (suffix == ' ' && s.length() > 1) {
			suffix = s.charAt(s.length() - 1);
			if (isTrailingCurrencySymbol(suffix)) {
				sthStripped = true;
				s = s.substring(0, s.length() - 1);
				s = TextUtil.trim(s);
			} else {
				suffix = ' ';
				if (strict) {
					sthStripped = true;
					s = s.substring(0, s.length() - 1);
					s = TextUtil.trim(s);
				}
			}
		}

		// Nothing was stripped, so a second attempt would repeat the first one; the parse fails
		// instead.
		if (!sthStripped) {
			throw new ParseException(strings[20] + initialString + strings[14], 0);
		}
		result = (Number) parseWithFormats(formats, s);
		if (result == null) {
			throw new ParseException(strings[5] + initialString + "", 0);
		}
		// Need to change these values after we've parsed
		formatSymbolsOwner.prefix = prefix;
		formatSymbolsOwner.suffix = suffix;
		if (formatSymbolsOwner.isPercent()) {
			result = divideByHundred(result);
		}
		return result;
	}

	/**
	 * Long 2500 gives Long 25, Long 2550 gives Double 25.5, and any non-Long input gives a Double.
	 */
	private static Number divideByHundred(Number n) {
		// we want to return the same type of number we started with where
		// possible (doubles if it's not evenly divisible by 100)
		if (n instanceof Long && n.longValue() % 100 == 0) {
			return new Long(n.longValue() / 100);
		}
		return new Double(n.doubleValue() / 100.0);
	}

	/**
	 * Recognises the pound, dollar, yen and euro signs, plus the current formatter's currency
	 * symbol when it is a single character.
	 */
	private static boolean isLeadingCurrencySymbol(char c) {
		// digits, signs and separators are never symbols
		if (isNumericChar(c)) {
			return false;
		}

		if (c == '\u00A3') {
			return true; // pound
		}

		if (c == '$') {
			return true; // dollar
		}

		if (c == '\u00A5') {
			return true; // yen or yuan
		}

		if (c == '\u20AC') {
			return true; // euro
		}

		// check user-defined currency symbol (if it's a single character)
		SizeAndTimeFormatter sizeAndTimeFormatter = SizeAndTimeFormatter.getCurrent();
		String currencySymbol = sizeAndTimeFormatter.getFormatSymbols().getCurrencySymbol();
		if (currencySymbol != null && currencySymbol.length() == 1) {
			if (c == currencySymbol.charAt(0)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Trailing symbols are the euro, the single-character currency symbol, and the current
	 * locale's percent and per-mille signs; the dollar and pound are accepted only as prefixes.
	 */
	private static boolean isTrailingCurrencySymbol(char c) {
		// digits, signs and separators are never symbols
		if (isNumericChar(c)) {
			return false;
		}
		if (c == '\u20AC') {
			return true;
		}
		// check user-defined currency symbol (if it's a single character)
		SizeAndTimeFormatter sizeAndTimeFormatter = SizeAndTimeFormatter.getCurrent();
		String currencySymbol = sizeAndTimeFormatter.getFormatSymbols().getCurrencySymbol();
		if (currencySymbol != null && currencySymbol.length() == 1) {
			if (c == currencySymbol.charAt(0)) {
				return true;
			}
		}
		// trailing percent or per mille sign
		if (c == SizeAndTimeFormatter.getCurrent().getFormatSymbols().getPercent()) {
			return true;
		}
		if (c == SizeAndTimeFormatter.getCurrent().getFormatSymbols().getPerMill()) {
			return true;
		}
		return false;
	}

	/**
	 * Only ASCII '.' and ',' count as separators here, so other separator characters can still be
	 * taken as symbols.
	 */
	private final static boolean isNumericChar(char c) {
		return Character.isDigit(c) || c == '.' || c == ',' || c == '-' || c == '+';
	}

	/**
	 * The column's own Format is passed on only when the column does not use its default, so
	 * convertValue otherwise parses with locale formats alone.
	 */
	public static Object convertField(DataTable2 source, int col, Object value) {

		Format userTypeFormat = null;
		if (!source.usesDefaultFormat(col)) {
			userTypeFormat = source.getColumn(col).getFormat();
		}

		Class colType = source.getColumnType(col);
		FormatSettings config = source.getFormat(col);
		return convertValue(colType, userTypeFormat, value, config);
	}

	/**
	 * Goes through the full long conversion with the alternate settings. Values that cannot be
	 * parsed, or that stand for missing, give null rather than an exception.
	 */
	public static Number toNumber(Object o) {
		return (Number) convertValue(LONG_TYPE, null, o, FormatSettings.ALTERNATE);
	}

	/**
	 * Direct cases return without any text work: a Date to DATE_TYPE, a Number to LONG_TYPE or
	 * DOUBLE_TYPE, and a String to any other target. Everything else is formatted to a String and
	 * parsed back. Any ParseException along the way yields null.
	 */
	private static Object convertValue(final Class to, Format userTypeFormat, final Object value, FormatSettings config) {
		if (value == null) {
			return null;
		}

		if (to == DATE_TYPE) {
			// Convert to Date.
			if (value instanceof Date) {
				return value;
			}

		} else if (to == LONG_TYPE) {
			// Convert to long.
			if (value instanceof Number) {
				long longVal = ((Number) value).longValue();
				return longVal;
			}

		} else if (to == DOUBLE_TYPE) {
			// Convert to double.
			if (value instanceof Number) {
				double doubleVal = ((Number) value).doubleValue();
				return doubleVal;
			}

		} else if (value instanceof String) {
			// Any other target takes a String as it is.
			return value;
		}

		// Format the value as a String, then parse it back for the target type.

		try {
			// Dates are formatted compactly unless the target is a Date.

			boolean compactDate = to != DATE_TYPE;

			// compactDate is true for every target except a Date.
			String string = ValueFormatter.format7(value, compactDate, config);

			// A String target certainly wants a String.

			if (to == STRING_TYPE) {
				return string;
			}

			// Date: parse back again.

			if (to == DATE_TYPE) {
				// The column's own SimpleDateFormat pattern is added to the config's formatter, so
				// both sets of patterns can parse the text.
				DebugFlags2 dateFormatter = createDateFormatter(config);
				if (userTypeFormat instanceof SimpleDateFormat) {
					String dateFormatPattern = ((SimpleDateFormat) userTypeFormat).toPattern();
					dateFormatter.addPattern(dateFormatPattern, -1);
				}
				return dateFormatter.parse(string);
			}

			// Numbers, whatever they are: parse with format, then coerce to target.

			FormatSymbols formatSymbols = new FormatSymbols();
			// df is null when the column has no format of its own, and the locale formats then do
			// the parsing.
			DecimalFormat df = (DecimalFormat) userTypeFormat;
			SizeAndTimeFormatter sizeAndTimeFormatter = SizeAndTimeFormatter.forLocale(config.locale);

			if (to == LONG_TYPE) {
				long longVal = parseLongWith(string, formatSymbols, df, sizeAndTimeFormatter, false);
				// Long.MIN_VALUE marks a missing value and becomes null instead of a Long.
				if (longVal == Long.MIN_VALUE) {
					// missing value
					return null;
				}
				return new Long(longVal);
			}
			double dblVal = parseDoubleWith(string, formatSymbols, df, sizeAndTimeFormatter, false);

			if (dblVal == -Double.MAX_VALUE) {
				// missing value
				return null;
			}
			return new Double(dblVal);
		} catch (ParseException ex) {
			return null;
		}

	}

	/**
	 * Sets the mode for every caller at once; there is no per-call override.
	 */
	public static void setStrict(boolean b) {
		ValueParser.strict = b;
	}

	public static boolean isStrict() {
		return strict;
	}

	public static boolean isLenient() {
		return !isStrict();
	}

	/**
	 * Pattern and message texts indexed by position, shared by every method above.
	 */
	private final static String[] strings;
	/**
	 * Copied once from slot 15 when the class is initialised.
	 */
	private final static String marker;
	static {
		// Fills the 29 slots in order, one per decoded chunk.
		String[] decoded = new String[29];
		int count = 0;
		String source = "";
		int n = source.length();
		char w = 20;
		int x = -1;
		// Parsing starts in lenient mode when the class is initialised.
		setStrict(false);
		int seed = 90;
		boolean lastBlock = false;

		// The loop is skipped when the source is empty. Otherwise x starts at -1 so the first
		// chunk of width 20 begins at 0. Each character is XORed with the block seed combined with
		// a key that cycles through seven values by position. After a chunk, the character at x
		// gives the next chunk's width, and the next chunk begins after it.
		if (source.length() != 0) while (true) {
			x++;
			char[] chars = source.substring(x, x + w).toCharArray();
			int index = 0;
			// each character is XOR-ed with the block seed and a rotating key
			do {
				int key;
				switch (index % 7) {
					case 0: {
						key = 81;
						break;
					}
					case 1: {
						key = 61;
						break;
					}
					case 2: {
						key = 51;
						break;
					}
					case 3: {
						key = 39;
						break;
					}
					case 4: {
						key = 92;
						break;
					}
					case 5: {
						key = 105;
						break;
					}
					default: {
						key = 62;
						break;
					}
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			x += w;
			if (x < n) {
				// the next chunk's length is stored in the source itself
				w = source.charAt(x);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Once the first source is used up, a second source is read with width 8 and seed 46,
			// and the loop stops when it runs out.
			source = "";
			n = source.length();
			w = 8;
			x = -1;
			seed = 46;
			lastBlock = true;
		}
		strings = decoded;
		marker = strings[15];
	}

}
