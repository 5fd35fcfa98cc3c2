/*
 * On its first run, starts the owner's repeating refresh timer: 20 ms initial delay, then every
 * 200 ms, with queued ticks coalesced.
 */
package com.quarelia;

import javax.swing.Timer;

class TimerStarter implements Runnable {
	final ProgressWindow owner;

	TimerStarter(ProgressWindow wrapperTaskProgress) {
		this.owner = wrapperTaskProgress;
	}

	@Override
	public void run() {
		// The null check keeps later runs from creating a second timer.
		if (owner.refreshTimer == null) {
			owner.refreshTimer = new Timer(200, new WindowShowingListener(this));
			owner.refreshTimer.setInitialDelay(20);
			owner.refreshTimer.setRepeats(true);
			owner.refreshTimer.setCoalesce(true);
			owner.refreshTimer.start();
		}
	}
}
