package com.quarelia.util;

import java.lang.ref.WeakReference;

/**
 * A weak reference to the {@link Simplifier} that a {@link CallbackEntry} is kept in: the entry does not keep the
 * simplifier alive.
 */
final class LazyRefresh extends WeakReference<Simplifier> {

	LazyRefresh(Simplifier simplifier) {
		super(simplifier);
	}
}
