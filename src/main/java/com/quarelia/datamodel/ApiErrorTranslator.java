/*
 * Maps ApiException failures to ErrorInfo through one shared instance, and returns null for any
 * other Throwable. The exception's own message is kept unless it contains a table string, in which
 * case a fixed message replaces it.
 */
package com.quarelia.datamodel;

import com.google.api.gax.rpc.ApiException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

public class ApiErrorTranslator extends ErrorTranslator {
	private static final String[] STRINGS = unpackStrings();

	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final ApiErrorTranslator INSTANCE = new ApiErrorTranslator();

	private ApiErrorTranslator() {
	}

	@Override
	protected ErrorInfo translate(Throwable t) {
		// A null result means this translator does not handle the throwable.
		if (!(t instanceof ApiException)) {
			return null;
		}
		if (ErrorInfo.messageContains(t, STRINGS[2])) {
			return new ErrorInfo(t, STRINGS[1], STRINGS[0], false);
		} else {
			return new ErrorInfo(t, STRINGS[3], t.getMessage(), false);
		}
	}

	// The string table is kept encoded and decoded once when the class loads.
	private static String[] unpackStrings() {
		String[] strings = new String[4];
		int next = unpack("", 88, 28, strings, 0);
		unpack("", 59, 70, strings, next);
		return strings;
	}

	/**
	 * The first segment's length is passed in, and each later segment is preceded by one char
	 * holding its length. The method returns the next free index, so a second call continues
	 * filling the same array.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] strings, int next) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return next;
		while (true) {
			strings[next++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return next;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Each char is XORed with key XOR a mask that cycles over seven positions. Interning makes
	 * equal results share one String instance.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
