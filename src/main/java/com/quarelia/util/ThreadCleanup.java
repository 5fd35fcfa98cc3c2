package com.quarelia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link ContextValue}s of one thread. A thread's values are dropped when it cleans up at the end of its work.
 */
public final class ThreadCleanup {

	private static final ThreadLocal<ThreadCleanup> CURRENT = new ThreadLocal<ThreadCleanup>();

	private final Map<ContextValue<?>, Object> values = new HashMap<ContextValue<?>, Object>();

	private ThreadCleanup() {
	}

	/**
	 * Answers the values of the current thread, or null where it has none.
	 */
	public static ThreadCleanup current() {
		return CURRENT.get();
	}

	/**
	 * Answers the values of the current thread, made where it has none.
	 */
	public static ThreadCleanup instance() {
		ThreadCleanup cleanup = CURRENT.get();
		if (cleanup == null) {
			cleanup = new ThreadCleanup();
			CURRENT.set(cleanup);
		}
		return cleanup;
	}

	/**
	 * Drops the values of the current thread.
	 */
	public static void cleanup() {
		CURRENT.remove();
	}

	public static void cleanUp() {
		cleanup();
	}

	/**
	 * Answers a copy of the values, for another thread to use.
	 */
	ThreadCleanup copy() {
		final ThreadCleanup copy = new ThreadCleanup();
		copy.values.putAll(values);
		return copy;
	}

	/**
	 * Makes the values those of the current thread; answers the values that it had, or null.
	 */
	static ThreadCleanup swap(final ThreadCleanup cleanup) {
		final ThreadCleanup previous = CURRENT.get();
		if (cleanup == null) {
			CURRENT.remove();
		} else {
			CURRENT.set(cleanup);
		}
		return previous;
	}

	public Object get(final ContextValue<?> key) {
		return values.get(key);
	}

	public void put(final ContextValue<?> key, final Object value) {
		values.put(key, value);
	}

	public void remove(final ContextValue<?> key) {
		values.remove(key);
	}
}
