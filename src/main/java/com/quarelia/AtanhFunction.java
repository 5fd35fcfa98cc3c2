/*
 * Provides a one-argument inverse hyperbolic tangent function, built like the other StringTable4
 * functions. Three strings from the static initializer feed the constructor, and evaluate computes
 * the result from two natural logarithms.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public class AtanhFunction extends StringTable4 {
	private static final String[] strings;

	public AtanhFunction() {
		super(strings[0], 1, Messages.getString(strings[1]), strings[2]);
	}

	@Override
	public double evaluate(double... args) {
		// Uses atanh(x) = (ln(1+x) - ln(1-x)) / 2, so x = 0.5 gives (0.4055 + 0.6931) / 2 ≈
		// 0.5493. At x = 1 the second log is -infinity, so the result is +infinity. For |x| > 1
		// one log argument is negative, which yields NaN.
		return (java.lang.Math.log(1.0+args[0]) - java.lang.Math.log(1.0-args[0])) / 2.0;
	}

	static {
		final String[] buffer = new String[3];
		int idx0 = 0;
		final java.lang.String encoded = "";
		final int length = encoded.length();
		int offset = -1;
		char key = (char)5;
		// Splits the text the same way, except that the first chunk is 5 characters long. Each
		// later chunk length is read from the character just before it.
		if (encoded.length() > 0) while (true) {
			++offset;
			final java.lang.String chunk = encoded.substring(offset, offset + key);
			final char[] raw = chunk.toCharArray();
			final int rawLen = raw.length;
			int k = 0;
			do {
				int shift;
				switch (k % 7) {
					case 0: {
						shift = 92;
						break;
					}
					case 1: {
						shift = 54;
						break;
					}
					case 2: {
						shift = 25;
						break;
					}
					case 3: {
						shift = 103;
						break;
					}
					case 4: {
						shift = 85;
						break;
					}
					case 5: {
						shift = 41;
						break;
					}
					default: {
						shift = 29;
					}
				}
				raw[k] = (char)(raw[k] ^ (58 ^ shift));
				++k;
			} while (k < rawLen);
			buffer[idx0++] = new java.lang.String(raw).intern();
			if ((offset += key) >= length) {
				break;
			}
			key = encoded.charAt(offset);
		}
		strings = buffer;
	}
}
