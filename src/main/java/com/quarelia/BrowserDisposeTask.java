/*
 * Runnable that asks the given listener's owner to dispose its browser when run.
 */
package com.quarelia;

class BrowserDisposeTask implements Runnable {
	final BrowserDisposeListener listener;
	BrowserDisposeTask(BrowserDisposeListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.owner.disposeBrowser();
	}
}
