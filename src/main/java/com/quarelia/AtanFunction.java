/*
 * Provides a one-argument arc tangent function. The constructor passes StringTable4 a name, an
 * argument count of 1, a description looked up through Messages and a third string, and evaluate
 * applies Math.atan. The three strings come from a static initializer that splits one encoded
 * string into length-prefixed chunks and unmasks each chunk.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public class AtanFunction extends StringTable4 {
	private static final String[] strings;

	public AtanFunction() {
		super(strings[0], 1, Messages.getString(strings[1]), strings[2]);
	}

	@Override
	public double evaluate(double... args) {
		// Only args[0] is read, matching the declared count of 1, and the result lies between -π/2
		// and π/2.
		return Math.atan(args[0]);
	}

	static {
		final String[] buffer = new String[3];
		int idx0 = 0;
		final java.lang.String encoded = "";
		final int length = encoded.length();
		int offset = -1;
		char key = (char)4;
		// The first chunk is 4 characters long. After it, the character at the next offset gives
		// the length of the following chunk and is then skipped. With chunks of 4 and 6, the text
		// spans indices 0-3, then a length at 4, then 5-10.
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
						shift = 26;
						break;
					}
					case 1: {
						shift = 86;
						break;
					}
					case 2: {
						shift = 4;
						break;
					}
					case 3: {
						shift = 41;
						break;
					}
					case 4: {
						shift = 38;
						break;
					}
					case 5: {
						shift = 109;
						break;
					}
					default: {
						shift = 77;
					}
				}
				raw[k] = (char)(raw[k] ^ (56 ^ shift));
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
