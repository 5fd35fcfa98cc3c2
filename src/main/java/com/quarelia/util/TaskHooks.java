package com.quarelia.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The hooks that {@link WorkerThread4#invoke} calls around each call: counts the calls made to a worker
 * (its {@code counter}) and how many of them gave a result or a failure back to their caller.
 */
final class TaskHooks {

	static final AtomicLong completed = new AtomicLong();
	static final AtomicLong failed = new AtomicLong();

	private TaskHooks() {
	}

	static void checkIn(final WorkerThread4 worker) {
		synchronized (worker) {
			worker.counter++;
		}
	}

	static void checkOut(final WorkerThread4 worker) {
		completed.incrementAndGet();
	}

	static void reportFailure(final WorkerThread4 worker, final Throwable error) {
		failed.incrementAndGet();
	}
}
