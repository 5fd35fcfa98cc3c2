/*
 * Runnable that calls shutdown on its target when run, ignoring any SecurityException the shutdown
 * throws.
 */
package com.quarelia.pub;

class ShutdownTask implements Runnable {
	final FileChooserDialogs target;

	ShutdownTask(FileChooserDialogs target) {
		this.target=target;
	}
	
	@Override
	public void run() {
		com.quarelia.util.BusyIndicator indicator = null;
		try {
			target.shutdown();
		} catch (SecurityException e) {
			// ignored
		}
		if (indicator != null) {
			indicator.done();
		}
	}

}
