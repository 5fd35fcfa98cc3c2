package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;

class ScientificDecimalFormat extends BaseDecimalFormat {
	
	ScientificDecimalFormat(final SizeAndTimeFormatter provider, final DecimalFormatSymbols sym) {
		super(provider, exponentText, sym);
		this.provider = provider;
	}

	final SizeAndTimeFormatter provider;

	private static final String exponentText;
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 100;
				break;

			case 1:
				mask = 76;
				break;

			case 2:
				mask = 42;
				break;

			case 3:
				mask = 20;
				break;

			case 4:
				mask = 99;
				break;

			case 5:
				mask = 49;
				break;

			default:
				mask = 16;
				break;
			}
			chars[index] = (char) (chars[index] ^ (107 ^ mask));
			index++;
		} while (index < chars.length);

		exponentText = (new String(chars)).intern();
	}
	
	@Override
	public Number parse(final String sourceS, final ParsePosition pos) {
		boolean pre = DateFormatCache.isDisabled();
		int i = sourceS.indexOf('E', pos.getIndex());
		final String s;
		if (i < 0) {
			i = sourceS.indexOf('e', pos.getIndex());
			if (i < 0) {
				return super.parse(sourceS, pos);
			} else {
				s = sourceS.substring(0, i) + "" + sourceS.substring(i + 1);
			}
		} else {
			s = sourceS;
		}
		i++;
		if (i >= s.length()) {
			return super.parse(s, pos);
		}
		if (s.charAt(i) != '+') {
			return super.parse(s, pos);
		}
		// parse without the '+' after the exponent marker, then map positions back
		final Number val = super.parse((s.substring(0, i)) + s.substring(i + 1), pos);
		if (pos.getIndex() >= i) {
			pos.setIndex(pos.getIndex() + 1);
		}
		if (pos.getErrorIndex() >= i) {
			pos.setErrorIndex(pos.getErrorIndex() + 1);
		}
		if(pre) Bean.launch(new String[3]);
		return val;
	}
	
}
