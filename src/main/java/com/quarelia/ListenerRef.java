/*
 * Weakly holds a ChangeListener; when refreshed it drops its entry from the owning notifier's
 * listener map.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.TrackedWeakReference;

import javax.swing.event.ChangeListener;

final class ListenerRef extends TrackedWeakReference<ChangeListener> {

	ListenerRef(ChangeNotifier3 owner, ChangeListenerHolder listenerKey, ChangeListener value) {
		super(value);
		this.owner = owner;
		this.listenerKey = listenerKey;
	}

	@Override
	public void refresh() {
		int w = ChangeNotifier3.getDefaultGeneration();
		// The removal runs under the owner's monitor, and the generation value is read before the
		// lock is taken.
		synchronized (owner) {
			owner.listeners.remove(this.listenerKey);
		}
		if (w!=0) Bean.report(new String[4]);
	}

	final ChangeNotifier3 owner;
	private final ChangeListenerHolder listenerKey;
}
