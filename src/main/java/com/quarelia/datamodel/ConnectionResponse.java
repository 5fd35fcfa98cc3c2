package com.quarelia.datamodel;

/**
 * Holds the shared code and flag tables that the generated guard checks of the join converters read and set;
 * unset until set.
 */
public class ConnectionResponse {

	private static int[] codes;
	private static int[] flags;

	public static int[] getCodes() {
		return codes;
	}

	public static void setCodes(int[] codes) {
		ConnectionResponse.codes = codes;
	}

	public static int[] getFlags() {
		return flags;
	}
}
