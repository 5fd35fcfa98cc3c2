package com.quarelia.util;

import java.awt.Component;
import java.lang.ref.WeakReference;

/**
 * The runnable of {@link WeakComponentRunnable} for a component that must not be null: runs only while the
 * component is still in memory.
 */
class LiveComponentRunnable extends WeakComponentRunnable {

	LiveComponentRunnable(final WeakReference<Component> component, final Runnable runnable) {
		super(component, runnable);
	}
}
