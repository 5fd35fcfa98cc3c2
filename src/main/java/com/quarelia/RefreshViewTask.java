/*
 * Runnable that passes its owning view panel to ViewPanel.refreshView when run.
 */
package com.quarelia;

class RefreshViewTask implements Runnable {
	final ViewPanel owner;

	RefreshViewTask(ViewPanel viewPanel) {
		this.owner = viewPanel;
	}

	@Override
	public void run() {
		ViewPanel.refreshView(owner);
	}
}
