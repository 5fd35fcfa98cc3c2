package com.quarelia;

/**
 * Watches the windows for scroll viewports as they are added: its AWT container listener (ViewportChildListener)
 * tells it of each one.
 */
final class ViewportMonitor {

	/** How many viewports have been added to the windows so far. */
	private static int added;

	/** A viewport has been added to a window. */
	static synchronized void onViewportAdded() {
		added++;
	}
}
