/*
 * Runnable that refreshes the restrictions panel's summary and then validates its context.
 */
package com.quarelia.pub;

class ValidateRunnable implements Runnable {

	ValidateRunnable(RestrictionsPanel restrictionsPanel) {
		this.panel=restrictionsPanel;
	}
	final RestrictionsPanel panel;
	
	@Override
	public void run() {
		panel.refreshSummary();
		panel.context.validate();
	}

}
