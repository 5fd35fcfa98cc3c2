/*
 * AWT listener that passes each dispatched mouse event to the Job2 target, unless EventFilter says
 * to ignore it; all other event types are dropped.
 */
package com.quarelia;

import com.quarelia.util.EventFilter;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

class MouseEventForwarder implements AWTEventListener {
    final Job2 target;
	
	MouseEventForwarder(Job2 target){
		this.target = target;
	}
	
	@Override
	public void eventDispatched(AWTEvent event) {
		// The filter runs before the type check, so it sees every dispatched event, not just mouse
		// events.
		if(EventFilter.shouldIgnore(event))
			return;
		if(!(event instanceof MouseEvent))
			return;
		target.processMouseEvent((MouseEvent)event);
	}
}
