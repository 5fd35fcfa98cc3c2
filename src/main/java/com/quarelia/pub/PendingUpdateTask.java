/*
 * Refreshes the panel's session only when a refresh is pending. The flag is cleared first, so
 * duplicate queued tasks cause only one refresh.
 */
package com.quarelia.pub;

class PendingUpdateTask implements Runnable {
	final DocumentPanel dp;

	PendingUpdateTask(DocumentPanel dp) {
		this.dp = dp;
	}

	@Override
	public void run() {
		if (!dp.refreshPending) return;
		dp.refreshPending = false;
		dp.session.refresh();
	}
}
