/*
 * When run, records the current time in milliseconds as the target task's last activity time.
 */
package com.quarelia;

class TimestampUpdater implements Runnable {

	final BaseTask target;

	TimestampUpdater(BaseTask target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.lastActivityTime = System.currentTimeMillis();
	}
}
