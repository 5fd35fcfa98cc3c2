/*
 * Forwards every move or resize of the watched component to the target popup's updateLocation, so
 * the popup repositions whenever that component changes.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentChangeListener extends ComponentAdapter {
	final FlowPanelPopup target;

	ComponentChangeListener(final FlowPanelPopup adaptee) {
		target = adaptee;
	}

	@Override
	public void componentMoved(final ComponentEvent componentEvent) {
		target.updateLocation();
	}

	@Override
	public void componentResized(final ComponentEvent componentEvent) {
		target.updateLocation();
	}
}
