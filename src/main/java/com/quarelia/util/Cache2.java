package com.quarelia.util;

import java.util.concurrent.atomic.AtomicLong;

/** The time spent in one named kind of work: each {@link TimingScope} begun on it adds its time and counts once. */
public class Cache2 {

	public final String name;

	final AtomicLong totalNanos = new AtomicLong();

	final AtomicLong count = new AtomicLong();

	public Cache2() {
		this(null);
	}

	public Cache2(final String name) {
		this.name = name;
	}

	/** Starts timing a piece of the work; closing the scope records it. */
	public TimingScope begin() {
		return new TimingScope(this);
	}

	/** Adds the time and count of another's work to this. */
	public void merge(final Cache2 other) {
		totalNanos.addAndGet(other.totalNanos.get());
		count.addAndGet(other.count.get());
	}

	/** Adds a piece of work that took the given nanoseconds; counts it once when counted is set. */
	public void update(final boolean counted, final double nanos) {
		totalNanos.addAndGet((long) nanos);
		if (counted)
			count.incrementAndGet();
	}

	/**
	 * Reports the time spent on System.err every interval seconds until the thread is interrupted, or once
	 * when repeat is not set.
	 */
	public void poll(final boolean repeat, final double intervalSeconds) {
		do {
			try {
				Thread.sleep((long) (intervalSeconds * 1000));
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			System.err.println(this);
		} while (repeat && !Thread.currentThread().isInterrupted());
	}

	/** The time spent, in nanoseconds. */
	public double getTotal() {
		return totalNanos.get();
	}

	/** The number of pieces timed. */
	public long getCount() {
		return count.get();
	}

	@Override
	public String toString() {
		return name + ": " + count.get() + " x, " + totalNanos.get() / 1000000 + " ms";
	}
}
