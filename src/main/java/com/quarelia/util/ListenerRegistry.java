/*
 * Listener list shared across threads: every method synchronizes on the registry instance, and
 * getListeners hands out a copy so callers can iterate while others add or remove.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronized list of listeners.
 */
class ListenerRegistry {
	final static ThreadScopedValue<ListenerRegistry> factory = new ValueSupplier();
	
	private final ArrayList<ResourceScope2> listeners = new ArrayList();
	
	synchronized void addListener(ResourceScope2 rl) { listeners.add(rl); }
	
	/**
	 * Removes only the first entry equal to rl, so a listener added twice stays registered once.
	 */
	synchronized void removeListener(ResourceScope2 rl) { listeners.remove(rl); }

	synchronized List<ResourceScope2> getListeners() { return new ArrayList(listeners); }
	
	synchronized boolean hasListeners() { return !listeners.isEmpty(); }
}
