/*
 * Converts values to normalized display text, or to null when there is nothing to show. Strings
 * are normalized, with blank text becoming null. Infinite doubles and floats become an empty
 * string and NaN becomes text from the static table. Booleans map to true and false texts looked
 * up once per instance. Everything else goes through ObjectFormatter with the shared context, then
 * is trimmed.
 */
package com.quarelia;

import java.text.DateFormat;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;

class TextValueConverter extends ValueConverter {
	
	/**
	 * Looked up once at construction, so later changes to Messages do not reach this instance.
	 */
	private final String trueText;

	private final String falseText;

	private static final String[] strings;
	
	
	TextValueConverter(
			SizeAndTimeFormatter numberFormatter,
			DateFormatCache dateFormatCache,
			FormatSettings context,
			DateFormat extendedLocalDateFormat,
			ErrorFactory resolver) {
		super(TypeTokens.TEXT, context, resolver);
		
		this.trueText = Messages.getText(strings[2]);

		this.falseText = Messages.getText(strings[1]);
	}

	@Override
	public Object convert(
			final Object originalValue)
					throws ConversionException {
		if (originalValue == null) 
			return null;
		
		if (originalValue instanceof String) {
			String value = ((String) originalValue);
			value = TextUtil.normalize(value);
			if (value.length() == 0)
				return null;
			// Normalized text is returned unchanged, without passing through ObjectFormatter.
			return value;
		}
		
		// Only infinite and NaN values are handled here; a finite Double such as 1.5 falls through
		// to ObjectFormatter.
		if (originalValue instanceof Double) {
			double d = ((Double) originalValue).doubleValue();
			if (Double.isInfinite(d)) return "";
			// Double NaN and Float NaN use different table entries.
			if (Double.isNaN(d)) return strings[3];
		}
		
		if (originalValue instanceof Float) {
			float f = ((Float) originalValue).floatValue();
			if (Float.isInfinite(f)) return "";
			if (Float.isNaN(f)) return strings[0];
		}
		
		if (originalValue instanceof Boolean) {
			boolean b = ((Boolean) originalValue).booleanValue();
			if (b)
				return this.trueText;
			else
				return this.falseText;
		}
		
		// Trimming means whitespace-only formatter output also comes back as null.
		String s = ObjectFormatter.format(originalValue, this.context);
		if (s != null)
			s = s.trim();
		if (s != null && s.length() == 0)
			s = null;
		return s;
	}
	
	// Decodes the obfuscated string table, stored in two length-prefixed segments.
	static {
		// Both segments fill one table: the count carries over, so the second segment's parts
		// follow the first's.
		String[] decoded = new String[4];
		int count = 0;
		String[] data = { "", "" };
		int[] firstLengths = { 3, 4 };
		// Each segment XORs with its own key combined with the shared seven-step mask.
		int[] keys = { 108, 119 };
		for (int segment = 0; segment < data.length; segment++) {
			String s = data[segment];
			int length = s.length();
			int partLength = firstLengths[segment];
			int pos = -1;
			if (length != 0) while (true) {
				pos++;
				char[] chars = s.substring(pos, pos + partLength).toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0:
							mask = 61;
							break;
						case 1:
							mask = 5;
							break;
						case 2:
							mask = 57;
							break;
						case 3:
							mask = 36;
							break;
						case 4:
							mask = 126;
							break;
						case 5:
							mask = 122;
							break;
						default:
							mask = 27;
							break;
					}
					chars[j] = (char) (chars[j] ^ (keys[segment] ^ mask));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				if ((pos += partLength) < length) {
					partLength = s.charAt(pos);
					continue;
				}
				break;
			}
		}
		strings = decoded;
	}
}
