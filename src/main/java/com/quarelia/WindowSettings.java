package com.quarelia;

/**
 * Run once on the event thread just after {@link WindowPositioner} is loaded: opens the settings store that the
 * windows' saved bounds are read from and written to, so that the first window to restore its bounds finds it ready.
 */
class WindowSettings implements Runnable {

	@Override
	public void run() {
		KeyValueStore.isAvailable();
	}
}
