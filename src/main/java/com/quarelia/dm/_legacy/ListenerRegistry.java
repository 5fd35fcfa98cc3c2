package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;

/**
 * The listeners of a {@link WorkspaceHost}'s parameters. They are handed the store's parameters whenever
 * these change ({@link #fire}), and again on {@link #refresh} once {@link #invalidate} marked them stale.
 */
class ListenerRegistry {
	final WorkspaceHost host;
	private final ArrayList<Consumer<Collection<Parameter<?>>>> listeners = new ArrayList<>();
	private boolean stale = true;

	ListenerRegistry(final WorkspaceHost host) {
		this.host = host;
	}

	synchronized void add(Consumer<Collection<Parameter<?>>> listener) {
		listeners.add(listener);
	}

	synchronized void remove(Consumer<Collection<Parameter<?>>> listener) {
		listeners.remove(listener);
	}

	/** Drops all listeners; the host is gone. */
	synchronized void reset() {
		listeners.clear();
		stale = true;
	}

	/** Marks the values that the listeners hold as out of date. */
	synchronized void invalidate() {
		stale = true;
	}

	/** Hands the listeners the store's parameters again where they are out of date. */
	void refresh() {
		synchronized (this) {
			if (!stale) {
				return;
			}
		}
		fire(host.getStore().getItems());
	}

	void fire(Collection<Parameter<?>> items) {
		ArrayList<Consumer<Collection<Parameter<?>>>> copy;
		synchronized (this) {
			stale = false;
			copy = new ArrayList<>(listeners);
		}
		for (Consumer<Collection<Parameter<?>>> listener : copy) {
			listener.accept(items);
		}
	}
}
