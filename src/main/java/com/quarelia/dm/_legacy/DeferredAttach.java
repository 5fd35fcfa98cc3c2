/*
 * Runs a deferred attach: resolves the weak cache entry, and if it still yields a value, attaches
 * its component to the host and binds the listener to it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ContextualException;

class DeferredAttach implements Runnable {

	final WeakCacheEntry owner;
	final ContextualException listener;

	DeferredAttach(WeakCacheEntry owner, ContextualException listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		final CacheValue ps = this.owner.resolve();

		if (ps == null) {
			return;
		}

		ps.getHost().attach(ps.component);
		ps.component.bind(listener);
	}
}
