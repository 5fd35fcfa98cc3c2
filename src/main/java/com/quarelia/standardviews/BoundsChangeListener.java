package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BoundsChangeListener extends ComponentAdapter {

	final BoundsTracker target;

	BoundsChangeListener(BoundsTracker target) {
		this.target = target;
	}

	/** The listeners that are alive, each of a tracked component (weakly held). */
	private static final java.util.Set<BoundsChangeListener> live = java.util.Collections
			.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<BoundsChangeListener, Boolean>()));

	{
		live.add(this);
	}

	/** Brings the bounds of every tracked component up to date (a layer's image changed, as on a resize). */
	static void refresh() {
		final BoundsChangeListener[] listeners;
		synchronized (live) {
			listeners = live.toArray(new BoundsChangeListener[0]);
		}
		for (BoundsChangeListener listener : listeners) {
			listener.target.refreshBounds();
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {
		target.refreshBounds();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		target.refreshBounds();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		target.refreshBounds();
	}

}
