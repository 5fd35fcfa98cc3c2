package com.quarelia.resman;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Resources that a key has borrowed from the resource manager's pool of one type; {@link #release()} hands them back
 * (once).
 */
public final class ResourceHandle {

	private final Semaphore pool;

	private final int amount;

	private final AtomicBoolean released = new AtomicBoolean();

	ResourceHandle(Semaphore pool, int amount) {
		this.pool = pool;
		this.amount = amount;
	}

	/** Gives the borrowed resources back to the pool; later calls do nothing. */
	public void release() {
		if (released.compareAndSet(false, true)) {
			pool.release(amount);
		}
	}
}
