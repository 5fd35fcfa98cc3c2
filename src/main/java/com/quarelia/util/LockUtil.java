package com.quarelia.util;

import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;

/**
 * Runs work while holding a lock, and releases the lock however the work ends.
 */
public final class LockUtil {

	private LockUtil() {
	}

	public static void withLock(final Lock lock, final Runnable runnable) {
		lock.lock();
		try {
			runnable.run();
		} finally {
			lock.unlock();
		}
	}

	public static <T> T withLock(final Lock lock, final Supplier<T> provider) {
		lock.lock();
		try {
			return provider.get();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Runs the task while holding the lock; an exception that the task throws reaches the caller unchanged, checked
	 * or not, so callers declare what their task may throw.
	 */
	public static void withLock(final Lock lock, final ThrowingRunnable<?> runnable) {
		lock.lock();
		try {
			runnable.call();
		} catch (final Exception e) {
			throw LockUtil.<RuntimeException>rethrow(e);
		} finally {
			lock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Exception> E rethrow(final Exception e) throws E {
		throw (E) e;
	}
}
