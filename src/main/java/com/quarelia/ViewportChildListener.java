/*
 * Listens to AWT events for containers gaining a child, and notifies ViewportMonitor whenever the
 * added child is a JViewport.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;

import javax.swing.JViewport;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;

class ViewportChildListener implements AWTEventListener {

	final ViewportMonitor monitor;

	ViewportChildListener(ViewportMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void eventDispatched(AWTEvent evt) {
		try {
			// Only COMPONENT_ADDED events pass this check, which is what makes the ContainerEvent
			// cast below valid.
			if (evt.getID() != ContainerEvent.COMPONENT_ADDED)
				return;
			ContainerEvent ce = (ContainerEvent) evt;
			if (ce.getChild() instanceof JViewport) {
				ViewportMonitor.onViewportAdded();
			}
		} catch (Exception e) {
			ErrorReporter2.log(e);
			ErrorReporter3.report(e);
		}
	}

}
