/*
 * An exception whose message is the given code resolved through Messages.resolve, while getCode
 * still returns the raw code; a static int array, given three slots at class load, sits alongside.
 */
package com.quarelia.util;

public final class CodedException extends LocalizedException2 {
	
	private static int[] codes;
	
	static { if (getCodes() == null) setCodes(new int[3]); }
	
	private final String code;

	public CodedException(final String coded) {
		super(Messages.resolve(coded));
		this.code = coded;
	}

	/** The coded text as given, before it was resolved. */
	public String getCode() {
		return code;
	}

	public static void setCodes(int[] aCodes) {
		codes = aCodes;
	}

	public static int[] getCodes() {
		return codes;
	}
	
}
