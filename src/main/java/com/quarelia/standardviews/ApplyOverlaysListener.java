/*
 * Action listener that forwards every action event to its owning GuidelineZoneButton by calling
 * applyOverlays, without reading the event itself.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyOverlaysListener implements ActionListener {

	ApplyOverlaysListener(final GuidelineZoneButton onwer) {
		this.owner = onwer;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.applyOverlays();
	}

	final GuidelineZoneButton owner;
}
