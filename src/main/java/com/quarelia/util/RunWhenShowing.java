package com.quarelia.util;

import java.awt.Component;
import java.lang.ref.WeakReference;

/** Runs the action now if the component is showing, otherwise once it becomes showing. */
class RunWhenShowing implements Runnable {
	final WeakReference componentRef;
	final Runnable action;
	
	RunWhenShowing(WeakReference c, Runnable action) {
		this.componentRef = c;
		this.action = action;
	}

	@Override
	public void run() {
		Component component = (Component)componentRef.get();
		if (component == null)
			return;
		
		if (component.isShowing()) {
			action.run();
			
		} else {
			component.addHierarchyListener(new RunWhenShowingListener(action, componentRef));
		}
	}
}
