package com.quarelia;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

/**
 * Takes a client out of its {@link ClientRegistry} once the registry's cache lets the client's id go by itself (the
 * client was idle too long, or the cache was full), and tells the application of the change. A client that the
 * registry removes itself is gone already, so nothing more is done for it. The API factory that the registry is
 * made with is asked nothing here.
 */
class RemovalListenerImpl implements RemovalListener<String, Boolean> {

	final ClientRegistry registry;

	RemovalListenerImpl(final ClientRegistry registry, final ApiClientFactory factory) {
		this.registry = registry;
	}

	@Override
	public void onRemoval(final RemovalNotification<String, Boolean> notification) {
		if (notification.wasEvicted() && notification.getKey() != null) {
			this.registry.removeClient(notification.getKey(), true);
		}
	}
}
