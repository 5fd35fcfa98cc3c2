package com.quarelia.util;

import java.awt.Component;
import java.lang.ref.WeakReference;

/**
 * Runs a runnable for a component that it holds only weakly; nothing is run once the component is gone.
 */
class WeakComponentRunnable implements Runnable {

	final WeakReference<Component> component;

	final Runnable runnable;

	WeakComponentRunnable(final WeakReference<Component> component, final Runnable runnable) {
		this.component = component;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		if (component.get() != null) {
			runnable.run();
		}
	}
}
