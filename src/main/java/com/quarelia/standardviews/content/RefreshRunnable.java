/*
 * Rebuilds the view, unless its settings object has changed since the task was queued.
 */
package com.quarelia.standardviews.content;

class RefreshRunnable implements Runnable {
	final ViewRefreshTask parent;
	
	RefreshRunnable(ViewRefreshTask p) {
		parent = p;
	}
	
	@Override
	public void run() {
		if(parent.content != parent.view.state) return;
		parent.view.rebuildView();
	}
}
