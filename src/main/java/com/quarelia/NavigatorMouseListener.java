package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Follows the mouse across the application: a move over the container that holds the tab navigator shows the
 * navigator, and keeps it shown while the mouse goes on moving (its hide timer hides it afterwards).
 */
class NavigatorMouseListener implements AWTEventListener {
	final FloatingTabNavigator navigator;

	NavigatorMouseListener(FloatingTabNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (!(event instanceof MouseEvent) || event.getID() != MouseEvent.MOUSE_MOVED)
			return;
		final MouseEvent e = (MouseEvent) event;
		final Container parent = navigator.getParent();
		final Component source = e.getComponent();
		if (parent == null || source == null || !parent.isShowing())
			return;
		if (source != parent && !SwingUtilities.isDescendingFrom(source, parent))
			return;
		final Point p = SwingUtilities.convertPoint(source, e.getPoint(), parent);
		if (!parent.contains(p) || p.equals(navigator.lastPoint))
			return;
		if (navigator.isVisible()) {
			navigator.lastPoint = p;
			navigator.hideTimer.restart();
		} else {
			navigator.showNavigator();
			navigator.lastPoint = p;
		}
	}
}
