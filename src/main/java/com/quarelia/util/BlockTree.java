package com.quarelia.util;

/**
 * The progress of a thread: each {@link #tick()} notes that the thread is still making progress, so that a
 * watcher can tell a stalled thread from a busy one.
 */
public class BlockTree {

	private volatile long lastTick = System.nanoTime();

	private volatile long ticks;

	/**
	 * Notes that the thread makes progress.
	 */
	public void tick() {
		lastTick = System.nanoTime();
		ticks++;
	}

	/**
	 * Answers the milliseconds since the last tick.
	 */
	public long getMillisSinceTick() {
		return (System.nanoTime() - lastTick) / 1000000L;
	}

	public long getTicks() {
		return ticks;
	}
}
