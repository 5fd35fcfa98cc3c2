/*
 * Supplies DecimalFormat instances through the create hook of the ThreadLocalFormat base. Each
 * instance combines a pattern string, derived once by a static initializer, with the format
 * symbols of the current SizeAndTimeFormatter.
 */
package com.quarelia.standardviews;

import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

import java.text.DecimalFormat;

class DecimalFormatFactory2 extends ThreadLocalFormat<DecimalFormat> {

	private static final String pattern;

	static {
		// Decode the encoded constant
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 101;
				break;
			case 2:
				mask = 25;
				break;
			case 3:
				mask = 81;
				break;
			case 4:
				mask = 14;
				break;
			case 5:
				mask = 110;
				break;
			default:
				mask = 25;
				break;
			}
			// Each character is XORed with 54 combined with a mask that repeats every seven
			// positions.
			chars[i] ^= 54 ^ mask;
			i++;
		} while (i < chars.length);
		pattern = new String(chars).intern();
	}

	@Override
	protected DecimalFormat create() {
		// Symbols are read when create runs, so an instance reflects whichever formatter is
		// current at that moment.
		return new DecimalFormat(pattern, SizeAndTimeFormatter.getCurrent().getFormatSymbols());
	}

}
