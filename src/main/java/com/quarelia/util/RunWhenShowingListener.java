package com.quarelia.util;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.lang.ref.WeakReference;

/** Runs the action once, when the component becomes showing, and then stops listening (see {@link RunWhenShowing}). */
class RunWhenShowingListener implements HierarchyListener {
	private final Runnable action;
	private final WeakReference componentRef;

	RunWhenShowingListener(Runnable action, WeakReference componentRef) {
		this.action = action;
		this.componentRef = componentRef;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0)
			return;
		Component component = (Component) componentRef.get();
		if (component == null || !component.isShowing())
			return;
		component.removeHierarchyListener(this);
		action.run();
	}
}
