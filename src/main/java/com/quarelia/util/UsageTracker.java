package com.quarelia.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps objects that were just used reachable for a while after their last use (AttributedStringCache touches the
 * text whose layout it hands out again), so that what is still in use is not dropped in between.
 */
public class UsageTracker {

	private static final Map<Object, Long> expiries = new HashMap<Object, Long>();

	private UsageTracker() {
	}

	/** Marks the object as used now: it is held for the given number of seconds from now. */
	public static synchronized void touch(final Object obj, final int seconds) {
		final long now = System.currentTimeMillis();
		for (final Iterator<Long> it = expiries.values().iterator(); it.hasNext();) {
			if (it.next().longValue() <= now) {
				it.remove();
			}
		}
		if (obj != null) {
			expiries.put(obj, Long.valueOf(now + seconds * 1000L));
		}
	}
}
