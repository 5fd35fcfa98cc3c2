/*
 * Acts as a filter that runs any given component that is a Callback3, and accepts every component.
 */
package com.quarelia.util;

import com.quarelia.ComponentFilter;

import java.awt.Component;

class Callback3Runner implements ComponentFilter {
	final LauncherRunnable outer;
	Callback3Runner(LauncherRunnable outer) {
		this.outer = outer;
	}
	@Override
	public boolean accepts(Component component) {
		if (component instanceof Callback3)
			((Callback3)component).run();
		return true;
	}
}
