package com.quarelia;

/**
 * Default clock backed by the JVM system time.
 *
 */
public class SystemClock implements TimestampSource {

	// Prevent instantiation.
	private SystemClock() {
	}

	@Override
	public long currentTime() {
		return System.currentTimeMillis();
	}

	/** The current time as a date. */
	public java.util.Date getDate() {
		return new java.util.Date(currentTime());
	}

	/** Shared instance. */
	public static final SystemClock INSTANCE = new SystemClock();

}
