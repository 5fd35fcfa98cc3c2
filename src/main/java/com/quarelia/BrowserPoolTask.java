package com.quarelia;

/** Disposes of a live browser session on the event thread (BrowserPool.disposeLater). */
class BrowserPoolTask implements Runnable {
	final BrowserFrame session;

	BrowserPoolTask(final BrowserFrame session) {
		this.session = session;
	}

	@Override
	public void run() {
		if (!session.isDisposed()) {
			session.destroy();
		}
	}
}
