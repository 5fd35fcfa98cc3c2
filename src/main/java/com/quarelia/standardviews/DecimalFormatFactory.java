/*
 * Gives each thread its own DecimalFormat, built by create() from a fixed pattern and the format
 * symbols of SizeAndTimeFormatter's current instance.
 */
package com.quarelia.standardviews;

import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

import java.text.DecimalFormat;

class DecimalFormatFactory extends ThreadLocalFormat<DecimalFormat> {

	@Override
	protected DecimalFormat create() {
		return new DecimalFormat(pattern, SizeAndTimeFormatter.getCurrent().getFormatSymbols());
	}

	private static final String pattern;

	private static int mask(int index) {
		switch (index) {
			case 0:
				return 115;
			case 1:
				return 88;
			case 2:
				return 50;
			case 3:
				return 77;
			case 4:
				return 126;
			case 5:
				return 51;
			default:
				return 5;
		}
	}

	// Decodes the format pattern.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			// The pattern is built once at class load by XORing each char with 12 combined with
			// mask(i % 7), so seven mask values repeat along the text.
			chars[i] = (char) (chars[i] ^ (12 ^ mask(i % 7)));
			i++;
		} while (i < chars.length);
		pattern = new String(chars).intern();
	}

}
