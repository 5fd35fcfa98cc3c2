/*
 * Gives each ActivityTimer, matched by identity rather than equals, one NestedTimer, built on
 * first lookup from this cache and that timer and returned again on later lookups.
 */
package com.quarelia.util;

import java.util.IdentityHashMap;
import java.util.function.Function;

final class IdentityEntryCache {
	private final IdentityHashMap<ActivityTimer, NestedTimer> m = new IdentityHashMap<ActivityTimer, NestedTimer>();
	private final Function<ActivityTimer, NestedTimer> f = it -> {
		return new NestedTimer(this, it);
	};
	NestedTimer current = null;
	
	NestedTimer entryFor(final ActivityTimer timer) {
		return m.computeIfAbsent(timer, f);
	}
}
