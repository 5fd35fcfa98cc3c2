package com.quarelia;

/** Tells the listeners of a notifier of its change, on the event dispatch thread. */
class FireStateChangedTask implements Runnable {

	private final ChangeNotifier3 notifier;

	FireStateChangedTask(ChangeNotifier3 notifier) {
		this.notifier = notifier;
	}

	@Override
	public void run() {
		notifier.fireStateChanged();
	}
}
