package com.quarelia;

import java.awt.Component;

import com.quarelia.util.res.ComponentHandle;

/**
 * The handle of a component whose click listeners are put on it when first asked for (ClickListenerInstaller.apply),
 * and again when forced.
 */
public class LazyValue implements ComponentHandle {

	private final Component component;

	private boolean installed;

	public LazyValue(Component component) {
		this.component = component;
	}

	@Override
	public void install(boolean force) {
		if (force || !installed) {
			ClickListenerInstaller.installClickListeners(component);
			installed = true;
		}
	}
}
