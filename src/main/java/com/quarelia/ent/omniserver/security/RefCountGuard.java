package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Guard for the scope of a request/task.
 * When closed, releases the counts it holds in its RefCounter and removes the counter's
 * pending instance from the current thread. Instances that do not count do nothing on close.
 */
public final class RefCountGuard implements AutoCloseable {

	private final boolean counting;
	final List<String> keys;
	final RefCounter counter;

	RefCountGuard(RefCounter counter, boolean counting) {
		this.counter = counter;
		keys = new ArrayList<>();
		this.counting = counting;
	}

	@Override
	public void close() {
		Bean[] beans = RefCounter.getActiveBeans();
		if (!counting) {
			return;
		}
		for (String key : keys) {
			// decrement the count, dropping the entry once it reaches zero
			counter.counts.computeIfPresent(key,
					(k, count) -> count.intValue() <= 1 ? null : Integer.valueOf(count.intValue() - 1));
			if (beans != null) {
				break;
			}
		}
		keys.clear();
		counter.pending.remove();
	}
}
