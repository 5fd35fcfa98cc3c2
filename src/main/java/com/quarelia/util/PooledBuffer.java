package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The threads and tasks that work on behalf of one thread. They are attached to it while they work for it,
 * and are stopped when it shuts down.
 */
public class PooledBuffer {

	private static final Map<Thread, PooledBuffer> byThread = Collections.synchronizedMap(new WeakHashMap<Thread, PooledBuffer>());

	private final Set<Object> helpers = new LinkedHashSet<Object>();

	private static PooledBuffer of(final Thread owner) {
		synchronized (byThread) {
			PooledBuffer buffer = byThread.get(owner);
			if (buffer == null) {
				buffer = new PooledBuffer();
				byThread.put(owner, buffer);
			}
			return buffer;
		}
	}

	/** Notes that the helper works on behalf of the owner thread. */
	public static void attach(final Thread owner, final Object helper) {
		if (owner == null || helper == null) {
			return;
		}
		final PooledBuffer buffer = of(owner);
		synchronized (buffer) {
			buffer.helpers.add(helper);
		}
	}

	public static void register(final Thread owner, final Object helper) {
		attach(owner, helper);
	}

	/** Notes that the helper no longer works on behalf of the owner thread. */
	public static void detach(final Thread owner, final Object helper) {
		if (owner == null) {
			return;
		}
		final PooledBuffer buffer = byThread.get(owner);
		if (buffer == null) {
			return;
		}
		synchronized (buffer) {
			buffer.helpers.remove(helper);
		}
	}

	/** Detaches the helper from the owner thread, and stops it where asked. */
	public static void closeStream(final Thread owner, final Object helper, final boolean stop) {
		detach(owner, helper);
		if (stop) {
			stop(helper);
		}
	}

	/** Starts keeping the helpers of the thread. */
	public static void acquire(final Thread thread) {
		of(thread);
	}

	/** Stops the helpers that still work on behalf of the thread, and forgets them. */
	public static void release(final Thread thread) {
		final PooledBuffer buffer = byThread.remove(thread);
		if (buffer == null) {
			return;
		}
		final List<Object> left;
		synchronized (buffer) {
			left = new ArrayList<Object>(buffer.helpers);
			buffer.helpers.clear();
		}
		for (final Object helper : left) {
			stop(helper);
		}
	}

	private static void stop(final Object helper) {
		if (helper instanceof ManagedThread3) {
			((ManagedThread3) helper).cancel();
		} else if (helper instanceof Thread) {
			((Thread) helper).interrupt();
		}
	}
}
