package com.quarelia.util;

/**
 * The exception of codec problems.
 */
public class CodecException extends RuntimeException {

	public CodecException() {
		super();
	}

	public CodecException(final String message) {
		super(message);
	}

	public CodecException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CodecException(final Throwable cause) {
		super(cause);
	}

	public CodecException(final String message, final String detail) {
		super(detail == null ? message : message + ": " + detail);
	}

	/** The message, with the size (in bytes) that could not be had. */
	public CodecException(final String message, final int size) {
		this(message, String.valueOf(size));
	}

	/** The flag table that the stream helpers (StreamUtils) register and check; unset unless one sets it. */
	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(final String[] value) {
		flags = value;
	}
}
