/*
 * Listens to AWT events and passes each one to the panel's model while that model is active. It
 * drops events when there is no model or when EventFilter ignores them, and it makes the panel
 * stop listening once the model is no longer active.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

import com.quarelia.util.EventFilter;

class EventDispatchListener implements AWTEventListener {
	
	final CyclingPanel panel;
	
	EventDispatchListener(CyclingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (panel.model==null) return;
		if (!panel.model.isActive()) {
			panel.stopListening();
			return;
		}
		if (EventFilter.isIgnored(event)) return;
		panel.model.handleEvent(event);
	}
}
