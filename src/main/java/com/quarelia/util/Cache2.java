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
