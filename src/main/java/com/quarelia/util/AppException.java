package com.quarelia.util;

public class AppException extends RuntimeException {
	
	private static final String prefix;

	static {
		final char[] chars = "".toCharArray();
		final int[] keys = { 80, 40, 9, 1, 103, 66, 41 };
		int i = 0;
		while (i < chars.length) {
			chars[i] = (char) (chars[i] ^ (27 ^ keys[i % 7]));
			i++;
		}
		prefix = new String(chars).intern();
	}
	
	public AppException( final String msg ) {
		super(prefix + msg);
	}

	/** As {@link #AppException(String)}, with the error that caused it. */
	public AppException( final String msg, final Throwable cause ) {
		super(prefix + msg, cause);
	}

	/**
	 * Answers the unchecked error to throw in place of this one, with this one as its cause (as {@link LocalizedException#asError()} does).
	 */
	public LocalizedException2 asError() {
		return new LocalizedException2(null, getMessage(), this);
	}
}
