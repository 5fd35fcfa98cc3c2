package com.quarelia;

/**
 * The marker that TextTransferHandler tests to choose its path: 0 unless set, so the search for a text flavour looks
 * at every flavour offered.
 */
public final class DocumentStyler {

	private static int flag;

	private DocumentStyler() {
	}

	public static int getFlag() {
		return flag;
	}

	public static void setFlag(final int value) {
		flag = value;
	}
}
