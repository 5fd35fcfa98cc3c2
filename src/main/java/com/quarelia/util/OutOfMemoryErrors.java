package com.quarelia.util;

/**
 * Lets an exception that comes of running out of memory through the handlers that would report it and carry on.
 */
public final class OutOfMemoryErrors {

	private OutOfMemoryErrors() {
	}

	/**
	 * Throws the out-of-memory error that the throwable is or is caused by, if any.
	 * 
	 * @see ExceptionTranslator#isOutOfMemory(Throwable)
	 */
	public static void rethrow(final Throwable t) {
		if (!ExceptionTranslator.isOutOfMemory(t)) {
			return;
		}
		Throwable cause = t;
		while (cause != null && !(cause instanceof OutOfMemoryError)) {
			cause = cause.getCause();
		}
		if (cause != null) {
			throw (OutOfMemoryError) cause;
		}
		final OutOfMemoryError error = new OutOfMemoryError(t.getMessage());
		error.initCause(t);
		throw error;
	}

	/** Same as {@link #rethrow(Throwable)}: running out of memory ends the work at hand. */
	public static void rethrowFatal(final Throwable t) {
		rethrow(t);
	}
}
