/*
 * Sets the owning HitResult's layout to PanelLayout.TALL each time an action event arrives,
 * ignoring the event's contents.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayoutActionListener implements ActionListener {

	final HitResult owner;

	LayoutActionListener(final HitResult owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.setLayout(PanelLayout.TALL);
	}

}
