/*
 * Wraps a Swing Timer that runs RefreshActionListener3 for an Animation every refreshDelay
 * milliseconds; start, stop and delay changes pass straight to it.
 */
package com.quarelia;

import javax.swing.Timer;

class RefreshTimer extends AbstractRefreshTimer {
	Timer timer;
	final Animation owner;

	public RefreshTimer(Animation controller) {
		this.owner = controller;
		this.timer = new Timer(controller.refreshDelay, new RefreshActionListener3(controller));
		// Zero initial delay makes the first tick fire as soon as start() is called.
		this.timer.setInitialDelay(0);
	}

	@Override
	public void start() {
		this.timer.start();
	}

	@Override
	public void stop() {
		this.timer.stop();
	}

	@Override
	public void setDelay(int delay) {
		this.timer.setDelay(delay);
	}

	@Override
	public void setInitialDelay(int delay) {
		this.timer.setInitialDelay(delay);
	}
}
