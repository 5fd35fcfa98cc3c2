/*
 * Runnable that asks its WebBridge to schedule a refresh each time it runs.
 */
package com.quarelia;

class DelegatingRunnable implements Runnable {

	DelegatingRunnable(WebBridge bridge) {
		this.target = bridge;
	}

	final WebBridge target;

	@Override
	public void run() {
		target.scheduleRefresh();
	}

}
