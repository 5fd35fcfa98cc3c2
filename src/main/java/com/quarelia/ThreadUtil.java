package com.quarelia;

/**
 * The check that {@link UpdateController#postCheck()} posts to the event thread once a refresh has closed:
 * shows the error that the last run left, if any ({@link UpdateController#showError()}).
 * (Not the thread helpers of com.quarelia.util.ThreadUtil.)
 */
class ThreadUtil implements Runnable {

	final UpdateController owner;

	ThreadUtil(final UpdateController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showError();
	}
}
