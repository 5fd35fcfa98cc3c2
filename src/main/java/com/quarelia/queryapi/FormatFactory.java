package com.quarelia.queryapi;

import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import com.quarelia.NumberFormats;

import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Objects;

public class FormatFactory {
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = decodeBlock("", 'Q', 8, decoded, 0);
		decodeBlock("", '\u0005', 27, decoded, count);
		strings = decoded;
	}

	/**
	 * Decodes a block of length-prefixed chunks into the target array, starting at the given index.
	 * Returns the index after the last decoded string.
	 */
	private static int decodeBlock(String block, int firstLength, int key, String[] target, int count) {
		int length = firstLength;
		int pos = 0;
		if (block.length() == 0) return count;
		while (true) {
			target[count++] = decode(block.substring(pos, pos + length), key);
			pos += length;
			if (pos >= block.length()) {
				return count;
			}
			length = block.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/** A number format of the pattern in the user's locale, with the rounding mode and decimals of {@link NumberFormats#createFormat}. */
	public static NumberFormat createFormat(String pattern, int roundingMode, int maxDecimals, int fixedDecimals) {
		return NumberFormats.createFormat(pattern, roundingMode, maxDecimals, fixedDecimals);
	}

	public static Format createFormat(Column2 column, FormatSettings settings, boolean ignoreCommas) {
		return createFormat(column.getType(), column.getFormatting().orElse(null), settings, ignoreCommas);
	}

	public static Format createFormat(FieldType2 type, FieldFormattingOptions formatting, FormatSettings settings, boolean ignoreCommas) {
		if (type == FieldType2.NUMBER || type == FieldType2.RANGE_NUMBER) {
			NumericFieldFormattingOptions numf;
			if (formatting != null) {
				numf = (NumericFieldFormattingOptions) formatting;
			} else {
				ErrorReporter2.warn(strings[0]);
				numf = new NumericFieldFormattingOptions();
			}

			String pre = numf.prefix != null ? numf.prefix : "";
			String post = numf.suffix != null ? numf.suffix : "";
			int decimalPlaces = numf.decimalPlaces == null ? -1 : numf.decimalPlaces;
			boolean thousands = numf.thousandSeparator;
			if (ignoreCommas) {
				thousands = false;
			}
			String pattern = NumberFormats.decimalPattern(pre, post, 20, true, thousands, decimalPlaces, numf.percent);
			int from = numf.decimalPlaces == null ? -1 : numf.decimalPlaces;
			NumberFormat format = NumberFormats.createFormatWithSymbols(pattern, 7, 20, from, new DecimalFormatSymbols(settings.locale));
			if (type == FieldType2.NUMBER) {
				return format;
			} else {
				return new RangeFormat(format);
			}
		} else if (type == FieldType2.DATE) {
			String pattern;
			if (formatting != null) {
				pattern = Objects.requireNonNull(((DateFieldFormattingOptions) formatting).pattern);
			} else {
				pattern = DatePatterns.defaultDateTimePattern();
			}
			return new DateFormatSpec(pattern, settings, 0, false).getFormat();
		} else if (type == FieldType2.RANGE_DATE) {
			if (formatting == null) {
				formatting = DateRangeFieldFormattingOptions.ofPattern(DatePatterns.defaultDateTimePattern(), false);
			}
			return new DateRangeFormat(settings, (DateRangeFieldFormattingOptions) formatting);
		} else if (type == FieldType2.TEXT) {
			if (formatting != null) {
				ErrorReporter2.warn(strings[1]);
			}
			return null;
		} else {
			throw new IllegalStateException(strings[3] + formatting.getClass() + strings[2] + type);
		}
	}

	public static Format createFormat(Column3 col, FormatSettings formatSettings, boolean format1000s) {
		return createFormat(col.type, col.formatting, formatSettings, format1000s);
	}

}
