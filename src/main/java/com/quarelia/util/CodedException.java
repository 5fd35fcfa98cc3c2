package com.quarelia.util;

public final class CodedException extends LocalizedException2 {
	
	private static int[] codes;
	
	static { if (getCodes() == null) setCodes(new int[3]); }
	
	public CodedException(final String coded) {
		super(Messages.resolve(coded));
	}

	public static void setCodes(int[] aCodes) {
		codes = aCodes;
	}

	public static int[] getCodes() {
		return codes;
	}
	
}
