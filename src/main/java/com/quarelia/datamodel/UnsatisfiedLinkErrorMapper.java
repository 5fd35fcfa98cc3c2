/*
 * Maps an UnsatisfiedLinkError to ErrorInfo built from fixed message-table entries, but only when
 * trace mode is on and the error's message contains a particular table entry; every other
 * throwable yields null.
 */
package com.quarelia.datamodel;

import com.quarelia.FeatureFlags2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

public class UnsatisfiedLinkErrorMapper extends ErrorTranslator {

	private static final String[] MESSAGES = decodeStrings();

	public static final UnsatisfiedLinkErrorMapper INSTANCE = new UnsatisfiedLinkErrorMapper();

	@Override
	protected ErrorInfo translate(Throwable t) {
		if (t instanceof java.lang.UnsatisfiedLinkError && FeatureFlags2.isTrace()
				&& t.getMessage() != null) {
			// The third table entry is the marker text searched for; the first two fill the
			// returned ErrorInfo.
			if (t.getMessage().contains(MESSAGES[2])) {
				return new ErrorInfo(t, MESSAGES[1], MESSAGES[0], false);
			}
		}
		return null;
	}

	// Decodes the packed message table; every chunk after the first is preceded by its length.
	private static String[] decodeStrings() {
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u001c';
		int index = -1;
		if (packed.length() == 0) return strings; else while (true) {
			index++;
			// Each chunk is XORed per char with a constant mixed with a seven-position cycling
			// mask, then interned into the next array slot.
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 61;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (67 ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			if ((index += chunkLength) < length) {
				chunkLength = packed.charAt(index);
				continue;
			}
			return strings;
		}
	}
}
