package com.quarelia;

/**
 * Shared marker table of the database vendor kinds, read by the connection options' hash and
 * copy code ({@link AzureConnectionOptions}); null unless set.
 */
public final class VendorTypes {

	private static int[] codes;

	private VendorTypes() {
	}

	public static int[] getCodes() {
		return codes;
	}

	public static void setCodes(final int[] value) {
		codes = value;
	}
}
