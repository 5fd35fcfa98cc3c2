package com.quarelia.datamodel;

/**
 * Holds the shared code and flag tables that the generated guard checks of the join converters read and set;
 * the codes and the flags start set, never null (as the guard tables beside it).
 */
public class ConnectionResponse {

	private static int[] codes = new int[0];
	private static final int[] flags = new int[0];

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
