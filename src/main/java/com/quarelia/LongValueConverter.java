/*
 * Converts an incoming value to a Long, or to null when it is null or blank text. Strings are
 * normalized and parsed by the injected SizeAndTimeFormatter, first as a long and then as a double
 * that is rounded. Other Numbers are rounded from their double value, and any other type is
 * rejected with a conversion error whose message comes from the static text table.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;

class LongValueConverter extends ValueConverter {

	/**
	 * Parser for both steps of text conversion: an exact long first, then a double fallback.
	 */
	protected final SizeAndTimeFormatter numberParser;

	private static final String[] strings;
	
	LongValueConverter(
			final FormatSettings context,
			final ErrorFactory errorReporter,
			final SizeAndTimeFormatter numberParser) {
		super(TypeTokens.LONG, context, errorReporter);
		this.numberParser = numberParser;
	}

	@Override
	public Object convert(
			Object originalValue)
					throws ConversionException {
		if (originalValue == null)
			return null;

		if (originalValue instanceof String) {
			String value = (String) originalValue;
			// Normalizing first means text that is blank after normalization becomes null rather
			// than a parse error.
			value = TextUtil.normalize(value);
			if (value.length() == 0)
				return null;
			originalValue = value;
		}

		// Only Numbers and non-blank Strings get past this point, so the later cast to Number is
		// sound.
		if (!(originalValue instanceof Number || originalValue instanceof String)) {
			final Object invalidValue = originalValue;
			throw FeatureFlags2.conversionError(
					Messages.getErrorText(strings[0]),
					() -> ObjectFormatter.format(invalidValue, context));
		}
		Object newValue;
		if (originalValue instanceof String) {
			String value = (String) originalValue;
			try {
				long longValue = numberParser.parseLong(value);
				newValue = new Long(longValue);
			}
			catch (Exception e) {
				// The failed long parse is reported before the double fallback, so input like
				// "1.6" is reported once and still yields 2.
				ErrorReporter2.reportWithCaller(e);
				try {
					double doubleValue = numberParser.parseDouble(value);
					// Math.round rounds half up, so "2.5" becomes 3 and "-2.5" becomes -2.
					newValue = new Long(Math.round(doubleValue));
				}
				catch (Exception e2) {
					ErrorReporter2.reportWithCaller(e2);
					throw FeatureFlags2.conversionError(
							Messages.getErrorText(strings[2]),
							() -> "" +
									ObjectFormatter.format(value,
											context) +
									"",
									e);
				}
			}
		}
		else {
			newValue = originalValue;
		}

		// Integer, Double, BigDecimal and other Numbers pass through a double, e.g. Double 7.49
		// becomes 7.
		if (!(newValue instanceof Long)) {
			Number prevNumber = (Number) newValue;
			newValue = Long.valueOf(Math.round(prevNumber.doubleValue()));
		}
		
		// Casting the Object to long unboxes the Long built above.
		long newLongValue = ((long) newValue);
		
		if (newLongValue < -Long.MAX_VALUE || newLongValue > Long.MAX_VALUE)
			throw FeatureFlags2.conversionError(
					Messages.getErrorText(strings[2]),
					() -> Messages.getDetailText(strings[1]));
		
		return newValue;
	}

	// Decodes the obfuscated string table, stored as length-prefixed parts.
	static {
		// Each part is XORed with a mask that cycles every seven characters, and the character
		// after a part gives the next part's length.
		String[] decoded = new String[3];
		int count = 0;
		String s = "";
		int length = s.length();
		int partLength = '&';
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			char[] chars = s.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 21;
						break;
					case 2:
						mask = 114;
						break;
					case 3:
						mask = 1;
						break;
					case 4:
						mask = 49;
						break;
					case 5:
						mask = 78;
						break;
					default:
						mask = 45;
						break;
				}
				chars[j] = (char) (chars[j] ^ (106 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < length) {
				partLength = s.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
