package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The mouse filter of an overlay, installed while the overlay is active: a press outside the overlay and its layer
 * fades the layer out, as a focus that moves outside does (OverlayPanel3.checkFocusOutside).
 */
class ClickFilter implements AWTEventListener {

	final OverlayPanel3 owner;

	ClickFilter(OverlayPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (!(event instanceof MouseEvent) || event.getID() != MouseEvent.MOUSE_PRESSED) {
			return;
		}
		if (owner.isSuppressed() || !owner.isActive()) {
			return;
		}
		final Component pressed = ((MouseEvent) event).getComponent();
		if (pressed == null || SwingUtilities.isDescendingFrom(pressed, owner)) {
			return;
		}
		if (owner.layer != null && SwingUtilities.isDescendingFrom(pressed, owner.layer)) {
			return;
		}
		owner.setPendingHide(false, true);
		owner.beginFadeOut();
	}
}
