/*
 * Builds the NumberFormat handed out through ThreadLocalFormat: a DecimalFormat whose pattern is a
 * base pattern plus optional digit places, using the current SizeAndTimeFormatter's symbols.
 */
package com.quarelia;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

class DecimalFormatProvider extends ThreadLocalFormat<NumberFormat> {
	
	final int decimals;
	DecimalFormatProvider(int decimals) {
		this.decimals = decimals;
	}
	
	@Override
	protected NumberFormat create() {
		String pattern = DecimalFormatProvider.pattern;
		boolean limited = IDecimalSlider.isLimited();
		// Adds one optional digit per decimal, but at most one when the slider is limited;
		// decimals=3 gives "###" unlimited and "#" limited, and 0 adds nothing.
		for (int i = 0; i < decimals; i++) {
			pattern += "#";
			if (limited) break;
		}
		return new DecimalFormat(
			pattern,
			SizeAndTimeFormatter.getCurrent().getFormatSymbols()
		);
	}
	
	private static final String pattern = decode("", 104);

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		// The length check lets an empty input skip the do-while loop.
		if (chars.length != 0) do {
			chars[i] ^= key ^ mask(i);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0: return 117;
			case 1: return 49;
			case 2: return 57;
			case 3: return 44;
			case 4: return 19;
			case 5: return 45;
			default: return 115;
		}
	}
}
