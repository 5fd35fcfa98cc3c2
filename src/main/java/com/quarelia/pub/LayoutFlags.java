/*
 * Holds one static int flag, set to 76 at class load when still zero, with a fallback of 79 when
 * it is zero.
 */
package com.quarelia.pub;

public class LayoutFlags {
	private static int value;

	public static void setValue(final int value) {
		LayoutFlags.value = value;
	}

	public static int getValue() {
		return LayoutFlags.value;
	}

	public static int getFallback() {
		return (getValue() == 0) ? 79 : 0;
	}

	static {
		if (getValue() == 0) {
			setValue(76);
		}
	}
}
