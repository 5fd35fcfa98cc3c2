/*
 * Runnable that, when run, clicks the dialog control of the given ActionRegistry, so that click
 * can be performed at a later point.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ActionRegistry;

class ButtonClickRunnable implements Runnable {

	final ActionRegistry component;
	final OverlaySettingsListener owner;

	ButtonClickRunnable(OverlaySettingsListener owner, ActionRegistry component) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void run() {
		component.dialog.doClick();
	}

}
