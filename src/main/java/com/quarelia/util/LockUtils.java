package com.quarelia.util;

import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;

/**
 * Runs work while holding a lock, and releases the lock when the work ends, also when it fails.
 */
public final class LockUtils {

	private LockUtils() {
	}

	/** Runs the task while holding the lock. */
	public static void run(final Lock lock, final Runnable task) {
		lock.lock();
		try {
			task.run();
		} finally {
			lock.unlock();
		}
	}

	/** Answers the task's result, computed while holding the lock. */
	public static <T> T call(final Lock lock, final Supplier<T> task) {
		lock.lock();
		try {
			return task.get();
		} finally {
			lock.unlock();
		}
	}
}
