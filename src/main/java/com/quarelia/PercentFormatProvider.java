/*
 * Supplies a NumberFormat through ThreadLocalFormat whose kind depends on the setting: a
 * percentage format built by FormatFactory from a decoded pattern, or the current
 * SizeAndTimeFormatter's integer format.
 */
package com.quarelia;

import java.text.NumberFormat;

import com.quarelia.queryapi.FormatFactory;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

class PercentFormatProvider extends ThreadLocalFormat<NumberFormat>{
	
	final SliderParameterPanel owner;
	final LongSetting settings;
	
	PercentFormatProvider(SliderParameterPanel owner, LongSetting settings) {
		this.owner = owner;
		this.settings = settings;
	}
	
	@Override
	protected NumberFormat create() {
		// showAsPercentage is read each time create runs, so a later change affects only formats
		// created after it.
		return settings.showAsPercentage
				? FormatFactory.createFormat(
						pattern,
						4, 4,
						-1
				)
				: SizeAndTimeFormatter.getCurrent().getIntegerFormat();
	}
	
	private static final String pattern = decode("", 80);

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		// Each char is XORed with the key and a position mask cycling every seven chars; empty
		// input skips the loop.
		if (chars.length != 0) do {
			chars[i] ^= key ^ mask(i);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0: return 70;
			case 1: return 105;
			case 2: return 79;
			case 3: return 107;
			case 4: return 49;
			case 5: return 65;
			default: return 6;
		}
	}
}
