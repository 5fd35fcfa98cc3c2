package com.quarelia.util;

/**
 * The program's profiler: while it runs, the stacks of all threads are sampled (see {@link ThreadTracker}); when it
 * ends, the call trees gathered are printed to the error stream under its name.
 */
public class UpdateThread {

	private final String name;
	private ThreadTracker tracker;
	private int level;

	public UpdateThread(final String name) {
		this.name = name;
	}

	/** Starts sampling, unless it already runs; a level of 0 or less leaves it off. */
	public synchronized void begin(final int level) {
		this.level = level;
		if (level <= 0 || this.tracker != null) return;
		this.tracker = StackSampler.DEFAULT.newReport();
	}

	/** Stops sampling and prints what was gathered. */
	public synchronized void end() {
		if (this.tracker == null) return;
		final ThreadTracker t = this.tracker;
		this.tracker = null;
		final String text = t.report();
		System.err.println(this.name + " (" + this.level + ")");
		System.err.println(text);
	}
}
