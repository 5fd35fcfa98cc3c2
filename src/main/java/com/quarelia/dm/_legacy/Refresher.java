package com.quarelia.dm._legacy;

/**
 * A view that a {@link DelegatingRunnable} refreshes (later, on the event thread).
 */
interface Refresher {

	void refresh();
}
