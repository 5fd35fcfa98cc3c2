package com.quarelia.util;

import java.util.Arrays;

/**
 * Describes arrays for messages: numbers such as hashes in hexadecimal, other elements as their text.
 */
public final class ArrayFormat {

	private ArrayFormat() {
	}

	public static String describe(final long[] values) {
		if (values == null) {
			return String.valueOf((Object) null);
		}
		final StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(Long.toHexString(values[i]));
		}
		return sb.append(']').toString();
	}

	public static String describe(final Object[] values) {
		return Arrays.toString(values);
	}
}
