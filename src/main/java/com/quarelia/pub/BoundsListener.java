/*
 * Keeps an ActionContext's tracker current and pushes its new bounds to the optional bounds
 * target. Resizes and moves take the same path: the tracker updates first, then the target is
 * told.
 */
package com.quarelia.pub;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BoundsListener extends ComponentAdapter {
	final ActionContext owner;

	BoundsListener(ActionContext actionContext) {
		this.owner = actionContext;
	}

	public void componentResized(ComponentEvent e) {
		owner.tracker.update(); 
		if (owner.getBoundsTarget() != null) {
			owner.getBoundsTarget().boundsChanged(owner.getBounds());
		}
	}

	public void componentMoved(ComponentEvent e) {
		owner.tracker.update(); 
		if (owner.getBoundsTarget() != null) {
			owner.getBoundsTarget().boundsChanged(owner.getBounds());
		}
	}
}
