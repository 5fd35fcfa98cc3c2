/*
 * One-shot change listener that refreshes a component once the active window is no longer busy.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintOnChangeListener implements ChangeListener {
	final JComponent component;

	RepaintOnChangeListener(JComponent comp) {
		this.component = comp;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (ActiveWindowHolder.instance.current().isBusy()) {
			return;
		}
		// While the window is busy, the listener stays registered for the next change. Removing it
		// before the refresh means the refresh happens at most once.
		ActiveWindowHolder.instance.listeners.removeListener(this);
		ComponentUtil.refresh(component);
	}
}
