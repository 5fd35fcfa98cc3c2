/*
 * Runnable that, when run, constructs an ApplicationLauncher2 around the stored progress window.
 */
package com.quarelia;

class DeferredStarter implements Runnable {

	final ProgressWindow handler;

	DeferredStarter(ProgressWindow handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		new ApplicationLauncher2(this.handler);
	}
}
