package com.quarelia.dm._legacy;

import com.quarelia.TextPaneBrowser;

/**
 * Brings the page of the dynamic content dialog up to date once the dialog shows it ({@link OpenDialogAction}).
 */
class BrowserStartTask implements Runnable {

	final OpenDialogAction owner;

	final TextPaneBrowser browser;

	BrowserStartTask(final OpenDialogAction owner, final TextPaneBrowser browser) {
		this.owner = owner;
		this.browser = browser;
	}

	@Override
	public void run() {
		browser.update();
	}
}
