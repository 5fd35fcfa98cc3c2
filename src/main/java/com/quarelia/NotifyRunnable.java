/*
 * Runnable that fires the target's state-change event when run.
 */
package com.quarelia;

class NotifyRunnable implements Runnable {
	final ChangeNotifier3 target;
	NotifyRunnable(ChangeNotifier3 target) { this.target = target; }
	@Override
	public void run() { target.fireStateChanged(); }
}
