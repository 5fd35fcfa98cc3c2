/*
 * Receives dispatched AWT events and returns early unless the event is a ComponentEvent of type
 * COMPONENT_HIDDEN whose component is a Container.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;

class ComponentEventFilter implements AWTEventListener {
	@Override
	public void eventDispatched(AWTEvent ev) {
		if (ev.getID() != ComponentEvent.COMPONENT_HIDDEN) return;
		if (!(ev instanceof ComponentEvent)) return;
		final ComponentEvent ce = (ComponentEvent) ev;
		if (!(ce.getComponent() instanceof Container)) return;

	}
}
