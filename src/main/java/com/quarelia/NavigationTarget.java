package com.quarelia;

import javax.swing.Timer;

/**
 * A navigation of a browser that ends once an element is on its page (NavigationTask): until the page holds the
 * element the check is tried again a little later; then the browser's navigation is marked finished.
 */
public class NavigationTarget {

	/** Milliseconds between two checks for the element, the step of the browser's own navigation timer. */
	private static final int RETRY_DELAY = 50;

	/** The browser whose page is waited on. */
	final BrowserFrame host;

	/** The selector of the element that ends the navigation. */
	private final String selector;

	/** Whether the navigation went on in the background. */
	boolean pending;

	public NavigationTarget(BrowserFrame host, String selector) {
		this.host = host;
		this.selector = selector;
	}

	/** Whether the browser's page holds the element. */
	boolean isElementPresent() {
		String quoted = "'" + selector.replace("\\", "\\\\").replace("'", "\\'") + "'";
		String found = host.executeScript("document.querySelector(" + quoted + ") != null",
				ExecutionMode.SYNC_REQUIRED, LogPolicy.LOG_IF_DEBUG_AND_IGNORE);
		return Boolean.parseBoolean(found);
	}

	/** Checks for the element again a little later. */
	void scheduleRefresh() {
		Timer timer = new Timer(RETRY_DELAY, e -> new NavigationTask(this, pending).run());
		timer.setRepeats(false);
		timer.start();
	}
}
