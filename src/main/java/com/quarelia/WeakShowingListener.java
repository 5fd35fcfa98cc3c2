package com.quarelia;

import java.awt.Component;
import java.lang.ref.WeakReference;

/**
 * Does nothing until it has been added as a
 * {@link java.awt.event.HierarchyListener} to a {@link java.awt.Component}.
 */
class WeakShowingListener extends DeferredHierarchyListener {

	final WeakReference modelRef;
	final WeakReference componentRef;

	WeakShowingListener(WeakReference modelRef, WeakReference componentRef) {
		this.modelRef = modelRef;
		this.componentRef = componentRef;
	}

	@Override
	public void onEvent() {
		Animator model = (Animator) this.modelRef.get();
		Component c = (Component) this.componentRef.get();
		if (c == null) return;
		if (model == null) { removeListener(c); return; }
		model.setShowing(c.isShowing());
	}

	private void removeListener(Component c) {
		c.removeHierarchyListener(this);
	}
}
