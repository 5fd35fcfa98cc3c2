package com.quarelia;

import java.io.IOException;

public class WrappedIOException extends Exception {

	/**
	 * The {@link IOException} that is the cause of this exception.
	 */
	public final IOException ioException;

	/**
	 * Constructs a {@link WrappedIOException} with the given cause.
	 *
	 * @param ioException An {@link IOException} for which this {@link WrappedIOException} is acting as a
	 * substitute.
	 */
	public WrappedIOException(final IOException ioException) {
		super(ioException);
		this.ioException = ioException;
	}

	private static String cachedValue;

	public static void setCachedValue(final String cachedValue) {
		WrappedIOException.cachedValue = cachedValue;
	}

	public static String getCachedValue() {
		return cachedValue;
	}

	static {
		if (WrappedIOException.getCachedValue() != null)
			setCachedValue("");
	}

}
