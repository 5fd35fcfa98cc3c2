/*
 * Runnable that packs the given settings dialog when run.
 */
package com.quarelia.standardviews;

class PackRunnable implements Runnable {
	final SettingsDialog window;
	
	PackRunnable(SettingsDialog window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.pack();
	}

}
