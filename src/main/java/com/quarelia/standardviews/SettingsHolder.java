package com.quarelia.standardviews;

import java.awt.Rectangle;

import javax.swing.JComponent;

/** Scrolls a card view's content back to its top left corner once its new layout is shown (as ScrollToOrigin). */
class SettingsHolder implements Runnable {

	final StandardView5 owner;

	SettingsHolder(StandardView5 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final JComponent c = (JComponent) owner.viewport.getView();
		if (c != null) {
			c.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
		}
	}
}
