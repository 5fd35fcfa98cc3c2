package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The zoom entry of a view's menu: shows the zoom popup of the view, or hides it where it shows. */
class ZoomToggleListener implements ActionListener {

	final ZoomPopup owner;

	ZoomToggleListener(final ZoomPopup owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.toggle();
	}
}
