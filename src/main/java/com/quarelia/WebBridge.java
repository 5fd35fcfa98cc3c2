package com.quarelia;

/**
 * A view that refreshes later on request (DelegatingRunnable asks it from the event queue).
 */
interface WebBridge {

	/** Arranges that the view refreshes its content. */
	void scheduleRefresh();
}
