/*
 * Measures wall-clock time from the moment of creation, reads it as a Duration, and formats it as
 * milliseconds for the user's locale.
 */
package com.quarelia.util;

import java.time.Duration;
import java.time.Instant;

public class Stopwatch2 {

	private final Instant startedAt;
	
	private Stopwatch2() {
		this.startedAt = Instant.now();
	}
	
	public Duration elapsed() {
		Instant now = Instant.now();
		return Duration.between(startedAt, now);
	}
	
	@Override
	public String toString() {
		Duration d = Stopwatch2.this.elapsed();
		return SizeAndTimeFormatter.forUserLocale().formatDuration(toMillis(d));
	}

	/**
	 * Gives fractional milliseconds, so 1,500,000 ns becomes 1.5; toNanos throws once the duration
	 * no longer fits a long in nanoseconds.
	 */
	private static double toMillis(Duration d) {
		double millis;
		try {
			millis = d.toNanos() / 1000000.0;
		} catch (ArithmeticException ex) {
			millis = d.toMillis(); // Fall back to millisecond precision when nanoseconds overflow
		}
		return millis;
	}

	public static Stopwatch2 start() {
		return new Stopwatch2();
	}

	/**
	 * Returns the stopwatch still running; if the call throws, no stopwatch is returned.
	 */
	public static Stopwatch2 timeRun(Runnable call) {
		Stopwatch2 stopwatch = start();
		call.run();
		return stopwatch;
	}

	public static <E extends Exception> Stopwatch2 timeCall(ThrowingRunnable2<E> call) throws E {
		Stopwatch2 stopwatch = start();
		call.run();
		return stopwatch;
	}

}
