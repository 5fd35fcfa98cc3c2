package com.quarelia.util;

import java.util.Arrays;

/**
 * Builds hash codes from the values of fields, one field after another: each call mixes one more value into
 * the code built so far.
 */
public final class HashCodeUtil {

	private static final int PRIME = 31;

	private HashCodeUtil() {
	}

	/** Mixes the value into the code; an array by its elements, null as 0. */
	public static int hashObject(int hashCode, Object value) {
		final int valueHash;
		if (value == null) {
			valueHash = 0;
		} else if (value instanceof Object[]) {
			valueHash = Arrays.deepHashCode((Object[]) value);
		} else {
			valueHash = value.hashCode();
		}
		return PRIME * hashCode + valueHash;
	}

	public static int hashBoolean(int hashCode, boolean value) {
		return PRIME * hashCode + Boolean.hashCode(value);
	}

}
