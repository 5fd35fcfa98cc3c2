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

	public static <E extends Exception> void withLock(final Lock lock, final ThrowingRunnable<E> runnable) throws E {
		lock.lock();
		try {
			runnable.call();
		} finally {
			lock.unlock();
		}
	}
}
