package com.quarelia;

/**
 * Restores the state of a browser again, a little later, while it is neither attached nor hidden
 * (see {@link AbstractBrowser#restoreState()}).
 */
public class RetryTask implements Runnable {

	private final AbstractBrowser browser;

	public RetryTask(AbstractBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		browser.restoreState();
	}
}
