/*
 * On any change event, deactivates the overlay panel, but only when ActiveWindowTracker reports no
 * active window and the panel is not animating.
 */
package com.quarelia.pub;

import com.quarelia.ActiveWindowTracker;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VisibilityChangeListener implements ChangeListener {

	VisibilityChangeListener(OverlayPanel2 overlayPanel2) {
		super();
		panel = overlayPanel2;
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		if (ActiveWindowTracker.instance.getActiveWindow() == null) {
			if (!panel.isAnimating()) {
				panel.setActive(false);
			}
		}

	}

	final OverlayPanel2 panel;

}
